package com.talvonex.hry.utils;

import android.app.Activity;

import com.talvonex.hry.network.UrlConstantCH;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares a goods' detail page through the share service and tells the user how it went.
 */
public class ShareGoodsUtils {

    private final Activity activity;

    public ShareGoodsUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * type "1" is a JD goods, "2" a Pinduoduo goods.
     */
    public void getPinDuoDuoImage(String fnuoId, String type) {
        String base = "2".equals(type) ? UrlConstantCH.PDD_URL : UrlConstantCH.NEWGOODSDETAIL + "&type=2";
        share(base + "&fnuo_id=" + fnuoId);
    }

    /**
     * May be called from a page script's thread.
     */
    public void getTaobao(String fnuoId, String getGoodsType) {
        share(UrlConstantCH.NEWGOODSDETAIL + "&fnuo_id=" + fnuoId + "&getGoodsType=" + getGoodsType);
    }

    private void share(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withTargetUrl(url).setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        T.showMessage(activity, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        T.showMessage(activity, "分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        T.showMessage(activity, "分享已取消");
                    }
                }).share();
            }
        });
    }
}
