/*
 * Shows a page from the newer-see section under UrlConstant.DIS in a WebView, with a back button
 * and a title taken from the launching intent. initData resolves the page address into urlStr and
 * initView loads it, so initData must run first. Links on the same host stay in the WebView, while
 * other links go to whichever app handles ACTION_VIEW. Page script can call openDetail through the
 * Tcandy bridge, which starts another instance of this activity for a sub-page, so these screens
 * stack on each other.
 */
package com.talvonex.hry.ui.main;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.network.UrlConstant;

public class TGNewerSeeActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Absolute page address, set in initData and read once in initView.
     */
    private String urlStr;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tgnewer_see);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String titleStr = intent.getStringExtra("title");
        urlStr = intent.getStringExtra("url");
        // The url extra is a path relative to the newerSee directory, and with no extra the
        // preview page is shown; e.g. a url of "a.html" becomes DIS + "/tcandy/newerSee/a.html".
        if (urlStr == null) urlStr = UrlConstant.DIS + "/tcandy/newerSee/newerPreview.html";
        else urlStr = UrlConstant.DIS + "/tcandy/newerSee/" + urlStr;
        mq.id(R.id.back).clicked(this);
        // Falls back to the fixed default title when the caller sent none.
        mq.id(R.id.tv_title).text(titleStr == null ? "新手必看" : titleStr);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initView() {
        WebView webView = (WebView) findViewById(R.id.o_web);
        webView.loadUrl(urlStr);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes AndroidJS to page script under the name Tcandy; only methods marked with
        // JavascriptInterface are reachable from the page.
        webView.addJavascriptInterface(new AndroidJS(), "Tcandy");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isSameOrigin(url, UrlConstant.DIS)) {
                    view.loadUrl(url);
                } else {
                    openExternally(url);
                }
                // Returning true in both branches keeps WebView from navigating on its own:
                // same-host links are reloaded here explicitly, and every other link leaves the
                // app.
                return true;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Log.e("----------", errorResponse.toString());
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
                Log.e("----------", request.toString());
            }
        });
    }

    /**
     * True only for http or https URLs whose host equals the base host, ignoring case; path and
     * port are not compared, and a tel: or mailto: link, or one with no host, returns false.
     */
    private static boolean isSameOrigin(String url, String base) {
        if (url == null || base == null) return false;
        Uri target = Uri.parse(url);
        Uri origin = Uri.parse(base);
        String scheme = target.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && target.getHost() != null
                && target.getHost().equalsIgnoreCase(origin.getHost());
    }

    private void openExternally(String url) {
        try {
            // When no app can handle the URL, the error is only logged and the click does nothing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.e("----------", e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    public class AndroidJS {
        @JavascriptInterface//Js调用必须加
        public void openDetail(String title, String url) {
            Intent intent_q = new Intent(TGNewerSeeActivity.this, TGNewerSeeActivity.class);
            intent_q.putExtra("title", title);
            intent_q.putExtra("url", url);
            startActivity(intent_q);
        }
    }
}
