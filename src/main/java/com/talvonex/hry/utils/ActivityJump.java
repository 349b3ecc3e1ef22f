package com.talvonex.hry.utils;

import android.app.Activity;
import android.content.Intent;

import com.talvonex.hry.ui.freeOrders.bean.FreeGoods;
import com.talvonex.hry.enty.TGHaoDanKuBaseBean;
import com.talvonex.hry.network.UrlConstantCH;
import com.talvonex.hry.ui.WebActivity;
import com.talvonex.hry.ui.main.me.AcountLoginActivity;

/**
 * The screens that many places open: login, a web page, and a goods detail page (the server's
 * detail pages, shown in WebActivity).
 */
public class ActivityJump {

    public static void toLogin(Activity activity) {
        activity.startActivity(new Intent(activity, AcountLoginActivity.class));
    }

    public static void toWebActivity(Activity activity, String url) {
        activity.startActivity(new Intent(activity, WebActivity.class).putExtra("url", url));
    }

    public static void toGoodsDetail(Activity activity, String fnuoId, String getGoodsType) {
        toWebActivity(activity, UrlConstantCH.NEWGOODSDETAIL + "&fnuo_id=" + fnuoId + "&getGoodsType=" + getGoodsType);
    }

    /** type "2" is a JD goods. */
    public static void toGoodsDetail(Activity activity, String fnuoId, String getGoodsType, String type, FreeGoods goods) {
        toWebActivity(activity, UrlConstantCH.NEWGOODSDETAIL + "&fnuo_id=" + fnuoId + "&getGoodsType=" + getGoodsType + "&type=" + type);
    }

    public static void toPinDuoDuoGoodsDetail(Activity activity, String fnuoId, String getGoodsType, FreeGoods goods) {
        toWebActivity(activity, UrlConstantCH.PDD_URL + "&fnuo_id=" + fnuoId + "&getGoodsType=" + getGoodsType);
    }

    public static void toGoodsDetailWithLocalData(Activity activity, TGHaoDanKuBaseBean goods) {
        toGoodsDetail(activity, goods.getItemid(), "");
    }
}
