// Plain stand-in of the alibaba baichuan trade service for this project: there is no Taobao
// client and no trade service here. A page asked for in a given WebView is loaded there as a
// web page; any other page cannot be opened, which the callback hears on the main thread.
// No trade is ever made, so onTradeSuccess is never called.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {

    /** The code given to onFailure when a page cannot be opened here. */
    public static final int NO_TRADE_SERVICE = -1;

    /** Opens a page in the Taobao client: there is none here, so the callback hears a failure. */
    public static void show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                            AlibcTaokeParams taokeParams, Map<String, String> extraParams,
                            AlibcTradeCallback callback) {
        fail(callback, "no Taobao client in this build");
    }

    /** Opens a page in the given WebView: an address page is loaded there as it is. */
    public static void show(Activity activity, WebView webView, WebViewClient webViewClient,
                            WebChromeClient webChromeClient, AlibcBasePage page,
                            AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                            Map<String, String> extraParams, AlibcTradeCallback callback) {
        if (webView == null || !(page instanceof AlibcPage)) {
            fail(callback, "no trade service in this build for this page");
            return;
        }
        if (webViewClient != null) {
            webView.setWebViewClient(webViewClient);
        }
        if (webChromeClient != null) {
            webView.setWebChromeClient(webChromeClient);
        }
        webView.loadUrl(((AlibcPage) page).getUrl());
    }

    private static void fail(final AlibcTradeCallback callback, final String message) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(NO_TRADE_SERVICE, message);
            }
        });
    }
}
