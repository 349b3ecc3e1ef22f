package com.talvonex.hry.ui.limit;

/**
 * A goods entry of the limited-time sale. is_start is "0" before the
 * sale begins; prices and the coupon are text as received.
 */
public class LimitTime {
    private String fnuo_id;
    private String fnuo_url;
    private String getGoodsType;
    private String goods_img;
    private String goods_title;
    private String goods_cost_price;
    private String ds_price;
    private String qh_money;
    private String fcommission;
    private String yhq;
    private String yhq_span;
    private String is_start;

    public String getFnuo_id() {
        return fnuo_id;
    }

    public void setFnuo_id(String fnuo_id) {
        this.fnuo_id = fnuo_id;
    }

    public String getFnuo_url() {
        return fnuo_url;
    }

    public void setFnuo_url(String fnuo_url) {
        this.fnuo_url = fnuo_url;
    }

    public String getGetGoodsType() {
        return getGoodsType;
    }

    public void setGetGoodsType(String getGoodsType) {
        this.getGoodsType = getGoodsType;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_cost_price() {
        return goods_cost_price;
    }

    public void setGoods_cost_price(String goods_cost_price) {
        this.goods_cost_price = goods_cost_price;
    }

    public String getDs_price() {
        return ds_price;
    }

    public void setDs_price(String ds_price) {
        this.ds_price = ds_price;
    }

    public String getQh_money() {
        return qh_money;
    }

    public void setQh_money(String qh_money) {
        this.qh_money = qh_money;
    }

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public String getYhq() {
        return yhq;
    }

    public void setYhq(String yhq) {
        this.yhq = yhq;
    }

    public String getYhq_span() {
        return yhq_span;
    }

    public void setYhq_span(String yhq_span) {
        this.yhq_span = yhq_span;
    }

    public String getIs_start() {
        return is_start;
    }

    public void setIs_start(String is_start) {
        this.is_start = is_start;
    }
}
