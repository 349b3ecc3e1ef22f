/*
 * Mutable holder for one goods item's attributes, almost all strings, used as the argument of
 * MyFreeOrderAdapter.jump2Detail. Each field has a getter and a setter that read or replace it
 * directly, with no validation, trimming or defaults. Until set, every String field is null and
 * ttype is 0. jump2Detail copies fnuo_id, goods_title, goods_img and fnuo_url into preferences and
 * tests pdd, jd and is_qiangguang against "1" to pick a destination.
 */
package com.talvonex.hry.ui.freeOrders.bean;

public class FreeGoods {

    private String id;
    /**
     * Stored under the "fnuo_id" preference by jump2Detail and passed as the id argument to every
     * detail navigation there.
     */
    private String fnuo_id;
    private String goods_sales;
    private String goods_type;
    private String goods_price;
    private String goods_cost_price;
    /**
     * Copied to the "goods_img" preference by jump2Detail.
     */
    private String goods_img;
    /**
     * Copied to the "goods_title" preference by jump2Detail.
     */
    private String goods_title;
    private String start_time;
    private String end_time;
    private String cate_id;
    private String dp_id;
    private String commission;
    private String shop_id;
    private String highcommission_wap_url;
    private String yhq_price;
    private String yhq_url;
    private String stock;
    private String yhq;
    private String yhq_span;
    private String fcommission;
    private String zhe;
    private String fcommissionshow;
    private String detailurl;
    /**
     * Read by jump2Detail only when pdd is not "1"; "1" selects the second detail route.
     */
    private String jd;
    private String is_mylike;
    private String juanhou_price;
    private String jd_url;
    private String fxz;
    private String app_fanli_off_str;
    private String goods_ico_one;
    private String is_hide_fl;
    /**
     * The only primitive field, so getTtype returns 0 rather than null when nothing was set.
     */
    private int ttype;
    private String tdj_data;
    private String yhq_end_time;
    private String provcity;
    private String str_tg;
    private String open_iid;
    private String str_img;
    private String px_img;
    private String new_icon;
    private String str_status;
    private String px_id;
    private String fx_commission;
    private String is_hide_sharefl;
    /**
     * Tested first in jump2Detail; "1" selects the first detail route whatever jd holds.
     */
    private String pdd;
    /**
     * Forwarded unchanged as the type argument to each detail navigation in jump2Detail.
     */
    private String getGoodsType;
    private String shop_title;
    private String shop_img;
    private String ico;
    private String returnfb;
    private String returnbili;
    /**
     * Read in jump2Detail only when neither pdd nor jd is "1"; "1" shows a toast instead of
     * opening a detail page.
     */
    private String is_qiangguang;
    private String jindu;
    private String djs_time;
    /**
     * Copied to the "fnuo_url" preference by jump2Detail.
     */
    private String fnuo_url;
    private String fbili;
    private String needs_number;
    private String isJdSale;
    private String is_gratis;

    public String getFx_commission() {
        return fx_commission;
    }

    public String getIs_gratis() {
        return is_gratis;
    }

    /**
     * Stores the reference as given, including null or an empty string.
     */
    public void setIs_gratis(String is_gratis) {
        this.is_gratis = is_gratis;
    }

    public String getNeeds_number() {
        return needs_number;
    }

    public void setNeeds_number(String needs_number) {
        this.needs_number = needs_number;
    }

    public void setFx_commission(String fx_commission) {
        this.fx_commission = fx_commission;
    }

    public String getShop_img() {
        return shop_img;
    }

    public void setShop_img(String shop_img) {
        this.shop_img = shop_img;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public String getIs_hide_sharefl() {
        return is_hide_sharefl;
    }

    public void setIs_hide_sharefl(String is_hide_sharefl) {
        this.is_hide_sharefl = is_hide_sharefl;
    }

    public String getPdd() {
        return pdd;
    }

    public void setPdd(String pdd) {
        this.pdd = pdd;
    }

    /**
     * The doubled prefix comes from the field being named getGoodsType.
     */
    public String getGetGoodsType() {
        return getGoodsType;
    }

    public void setGetGoodsType(String getGoodsType) {
        this.getGoodsType = getGoodsType;
    }

    public String getPx_id() {
        return px_id;
    }

    public void setPx_id(String px_id) {
        this.px_id = px_id;
    }

    public String getStr_status() {
        return str_status;
    }

    public void setStr_status(String str_status) {
        this.str_status = str_status;
    }

    public String getNew_icon() {
        return new_icon;
    }

    public void setNew_icon(String new_icon) {
        this.new_icon = new_icon;
    }

    public String getPx_img() {
        return px_img;
    }

    public String getIsJdSale() {
        return isJdSale;
    }

    public void setIsJdSale(String isJdSale) {
        this.isJdSale = isJdSale;
    }

    public void setPx_img(String px_img) {
        this.px_img = px_img;
    }

    public String getStr_img() {
        return str_img;
    }

    public void setStr_img(String str_img) {
        this.str_img = str_img;
    }

    public String getOpen_iid() {
        return open_iid;
    }

    public void setOpen_iid(String open_iid) {
        this.open_iid = open_iid;
    }

    public String getStr_tg() {
        return str_tg;
    }

    public void setStr_tg(String str_tg) {
        this.str_tg = str_tg;
    }

    public String getProvcity() {
        return provcity;
    }

    public void setProvcity(String provcity) {
        this.provcity = provcity;
    }

    public String getYhq_end_time() {
        return yhq_end_time;
    }

    public void setYhq_end_time(String yhq_end_time) {
        this.yhq_end_time = yhq_end_time;
    }

    public String getTdj_data() {
        return tdj_data;
    }

    public void setTdj_data(String tdj_data) {
        this.tdj_data = tdj_data;
    }

    /**
     * Returns the primitive value, defaulting to 0.
     */
    public int getTtype() {
        return ttype;
    }

    public void setTtype(int ttype) {
        this.ttype = ttype;
    }

    public String getIs_hide_fl() {
        return is_hide_fl;
    }

    public void setIs_hide_fl(String is_hide_fl) {
        this.is_hide_fl = is_hide_fl;
    }

    public String getGoods_ico_one() {
        return goods_ico_one;
    }

    public void setGoods_ico_one(String goods_ico_one) {
        this.goods_ico_one = goods_ico_one;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getApp_fanli_off_str() {
        return app_fanli_off_str;
    }

    public void setApp_fanli_off_str(String app_fanli_off_str) {
        this.app_fanli_off_str = app_fanli_off_str;
    }

    public String getFxz() {
        return fxz;
    }

    public void setFxz(String fxz) {
        this.fxz = fxz;
    }

    public String getJd_url() {
        return jd_url;
    }

    public void setJd_url(String jd_url) {
        this.jd_url = jd_url;
    }

    public String getJuanhou_price() {
        return juanhou_price;
    }

    public void setJuanhou_price(String juanhou_price) {
        this.juanhou_price = juanhou_price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returned as stored, so callers that pass it on get null if it was never set.
     */
    public String getFnuo_id() {
        return fnuo_id;
    }

    public void setFnuo_id(String fnuo_id) {
        this.fnuo_id = fnuo_id;
    }

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_cost_price() {
        return goods_cost_price;
    }

    public void setGoods_cost_price(String goods_cost_price) {
        this.goods_cost_price = goods_cost_price;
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

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getDp_id() {
        return dp_id;
    }

    public void setDp_id(String dp_id) {
        this.dp_id = dp_id;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getHighcommission_wap_url() {
        return highcommission_wap_url;
    }

    public void setHighcommission_wap_url(String highcommission_wap_url) {
        this.highcommission_wap_url = highcommission_wap_url;
    }

    public String getYhq_price() {
        return yhq_price;
    }

    public void setYhq_price(String yhq_price) {
        this.yhq_price = yhq_price;
    }

    public String getYhq_url() {
        return yhq_url;
    }

    public void setYhq_url(String yhq_url) {
        this.yhq_url = yhq_url;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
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

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public String getFbili() {
        return fbili;
    }

    public void setFbili(String fbili) {
        this.fbili = fbili;
    }

    public String getZhe() {
        return zhe;
    }

    public void setZhe(String zhe) {
        this.zhe = zhe;
    }

    public String getFcommissionshow() {
        return fcommissionshow;
    }

    public void setFcommissionshow(String fcommissionshow) {
        this.fcommissionshow = fcommissionshow;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public String getIs_mylike() {
        return is_mylike;
    }

    public void setIs_mylike(String is_mylike) {
        this.is_mylike = is_mylike;
    }

    public String getReturnfb() {
        return returnfb;
    }

    public void setReturnfb(String returnfb) {
        this.returnfb = returnfb;
    }

    public String getReturnbili() {
        return returnbili;
    }

    public void setReturnbili(String returnbili) {
        this.returnbili = returnbili;
    }

    /**
     * Returned as stored, so a null value here reaches the equals call in jump2Detail when that
     * branch runs.
     */
    public String getIs_qiangguang() {
        return is_qiangguang;
    }

    public void setIs_qiangguang(String is_qiangguang) {
        this.is_qiangguang = is_qiangguang;
    }

    public String getJindu() {
        return jindu;
    }

    public void setJindu(String jindu) {
        this.jindu = jindu;
    }

    public String getDjs_time() {
        return djs_time;
    }

    public void setDjs_time(String djs_time) {
        this.djs_time = djs_time;
    }

    public String getFnuo_url() {
        return fnuo_url;
    }

    /**
     * Replaces the stored value; the preference copy is written only when jump2Detail runs.
     */
    public void setFnuo_url(String fnuo_url) {
        this.fnuo_url = fnuo_url;
    }
}
