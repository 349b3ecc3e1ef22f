package com.talvonex.hry;

import android.app.Activity;

import com.talvonex.hry.utils.ActivityJump;

/**
 * Opens a goods detail page from an order row: the goods id, its link and its fnuo id are set,
 * then showDetail shows the server's detail page for that fnuo id.
 */
public class RequestUtils {

    private Activity activity;
    private String id;
    private String url;
    private String fnuoId;

    private RequestUtils(Activity activity) {
        this.activity = activity;
    }

    public static RequestUtils getInstance(Activity activity) {
        return new RequestUtils(activity);
    }

    public RequestUtils setId(String id) {
        this.id = id;
        return this;
    }

    public RequestUtils setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestUtils setFnuoId(String fnuoId) {
        this.fnuoId = fnuoId;
        return this;
    }

    /** Without a fnuo id the goods link itself is opened. */
    public void showDetail() {
        if (fnuoId == null || fnuoId.length() == 0) {
            ActivityJump.toWebActivity(activity, url);
        } else {
            ActivityJump.toGoodsDetail(activity, fnuoId, "");
        }
    }
}
