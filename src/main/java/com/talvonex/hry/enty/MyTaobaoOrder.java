package com.talvonex.hry.enty;

/**
 * A team member's shopping order as the server sends it. Every value is text, the 0/1
 * flags (choujiang_status, is_daozhang) included.
 */
public class MyTaobaoOrder {
    private String orderId;
    private String ads_name;
    private String createDate;
    private String fanli_time;
    private String goods_img;
    private String goodsInfo;
    private String fnuo_id;
    private String fnuo_url;
    private String gid;
    private String choujiang_status;
    private String app_fanli_off_str;
    private String hongbao_url;
    private String is_daozhang;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAds_name() {
        return ads_name;
    }

    public void setAds_name(String ads_name) {
        this.ads_name = ads_name;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getFanli_time() {
        return fanli_time;
    }

    public void setFanli_time(String fanli_time) {
        this.fanli_time = fanli_time;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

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

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getChoujiang_status() {
        return choujiang_status;
    }

    public void setChoujiang_status(String choujiang_status) {
        this.choujiang_status = choujiang_status;
    }

    public String getApp_fanli_off_str() {
        return app_fanli_off_str;
    }

    public void setApp_fanli_off_str(String app_fanli_off_str) {
        this.app_fanli_off_str = app_fanli_off_str;
    }

    public String getHongbao_url() {
        return hongbao_url;
    }

    public void setHongbao_url(String hongbao_url) {
        this.hongbao_url = hongbao_url;
    }

    public String getIs_daozhang() {
        return is_daozhang;
    }

    public void setIs_daozhang(String is_daozhang) {
        this.is_daozhang = is_daozhang;
    }
}
