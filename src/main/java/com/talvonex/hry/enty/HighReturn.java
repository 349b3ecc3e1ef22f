package com.talvonex.hry.enty;

/**
 * One entry of the goods grid that AllFragment loads from Urls.goods; HighReturnAdapter shows its
 * title.
 */
public class HighReturn {
    private String goods_title;

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }
}
