/*
 * Shows the FAQ page at UrlConstant.get_problem_url in a WebView under a fixed title, with a back
 * button. Navigation to the same host as that page stays in the WebView, and other links are
 * handed to an external app. Page script reaches openAnswer through the Tcandy bridge, which
 * passes one question and its answer to TGProblemDetail for plain-text display.
 */
package com.talvonex.hry.ui.main;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.network.UrlConstant;

public class TGProblemActivity extends BaseActivity implements View.OnClickListener{
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tgproblem);
    }

    @Override
    public void initData() {
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("常见问题");
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initView() {
        WebView webView = (WebView) findViewById(R.id.o_web);
        webView.loadUrl(UrlConstant.get_problem_url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new AndroidJS(), "Tcandy");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The origin here is the host of the FAQ page itself, not UrlConstant.DIS as on
                // the newer-see screen.
                if (isSameOrigin(url, UrlConstant.get_problem_url)) {
                    view.loadUrl(url);
                } else {
                    openExternally(url);
                }
                // Returning true in both branches means WebView never follows a link by itself.
                return true;
            }
        });
    }

    /**
     * Matches only http or https URLs whose host equals the base host, case-insensitively; the
     * base's scheme, the path and the port are ignored.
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
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // A link that no installed app can open is dropped after printing the stack trace.
            e.printStackTrace();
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
        public void openAnswer(String ask, String answer) {
            Intent intent_q = new Intent(TGProblemActivity.this, TGProblemDetail.class);
            intent_q.putExtra("ask", ask);
            intent_q.putExtra("answer", answer);
            startActivity(intent_q);
        }
    }
}
