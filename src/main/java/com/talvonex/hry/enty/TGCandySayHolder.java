/*
 * Adds setWeb to a list view holder, rendering an HTML string in a WebView child.
 */
package com.talvonex.hry.enty;

import android.support.annotation.IdRes;
import android.view.View;
import android.webkit.WebView;

import com.chad.library.adapter.base.BaseViewHolder;

public class TGCandySayHolder extends BaseViewHolder{

    public TGCandySayHolder(View view) {
        super(view);
    }

    public TGCandySayHolder setWeb(@IdRes int viewId, String content){
        WebView webView = (WebView) getView(viewId);
        // Content is loaded as UTF-8 HTML with no base URL, and this is returned for chaining.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        return this;
    }

}
