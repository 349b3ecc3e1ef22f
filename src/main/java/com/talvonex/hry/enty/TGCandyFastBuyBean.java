/*
 * Holds the extra detail fields of one deal item on top of TGHaoDanKuBaseBean. Every field,
 * including counts, flags and times, is a String with a plain getter and setter, and no parsing or
 * checks take place.
 */
package com.talvonex.hry.enty;

public class TGCandyFastBuyBean extends TGHaoDanKuBaseBean{
    private String detial_video_cover;//视频/推广图URL
    private String main_video_cover;//主视频推广图URL
    /**
     * Flags such as this one are strings, so compare with "1" rather than the number 1; equals on
     * a null field throws.
     */
    private String grab_type;// 限时购 0不是 1是
    private String couponreceive;//优惠券已被领取数量
    private String couponsurplus;//优惠券剩余面值
    /**
     * Coupon counts and amounts are strings; for arithmetic, parse first, for example
     * Integer.parseInt("50") gives 50, while a null or empty value throws NumberFormatException.
     */
    private String couponnum;//优惠券数量
    private String is_foreshow;// 是否为预热（0:否，1:是）
    private String start_time;//开始抢购时间
    private String down_type;// 是否下载0 未下载 1已下载
    private String short_itemdesc;//详情短标题
    private String material_id;//推广位ID
    private String sellernick;// 掌柜
    private String clickurl;//下单地址
    private String shoptype;// 关注拼团 shoptype=C时，表示天猫用户
    private String itempic_copy;//主图
    /**
     * The sales figures are also text, so sorting them as strings puts "9" after "10".
     */
    private String basesale;//月销
    private String admin_todaysale;//今日销量（后台设置）
    private String todaysale;//今日销量  用户调用前
    private String itemsale2;//付款人数
    private String itemdesc;//图文详情
    /**
     * No comment gives the format of this value; it is kept as the raw string it was set to.
     */
    private String product_id;
    /**
     * Like the other fields, this one stays null until its setter is called.
     */
    private String material_info;

    /**
     * The getter and setter pairs follow JavaBean naming, with underscores kept from the field
     * names, so bean-mapping tools match keys that use the same spelling.
     */
    public String getMaterial_info() {
        return material_info;
    }

    public void setMaterial_info(String material_info) {
        this.material_info = material_info;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getItemdesc() {
        return itemdesc;
    }

    public void setItemdesc(String itemdesc) {
        this.itemdesc = itemdesc;
    }

    public String getItemsale2() {
        return itemsale2;
    }

    public void setItemsale2(String itemsale2) {
        this.itemsale2 = itemsale2;
    }

    public String getTodaysale() {
        return todaysale;
    }

    public void setTodaysale(String todaysale) {
        this.todaysale = todaysale;
    }

    public String getAdmin_todaysale() {
        return admin_todaysale;
    }

    public void setAdmin_todaysale(String admin_todaysale) {
        this.admin_todaysale = admin_todaysale;
    }

    public String getBasesale() {
        return basesale;
    }

    public void setBasesale(String basesale) {
        this.basesale = basesale;
    }

    public String getItempic_copy() {
        return itempic_copy;
    }

    public void setItempic_copy(String itempic_copy) {
        this.itempic_copy = itempic_copy;
    }

    public String getShoptype() {
        return shoptype;
    }

    public void setShoptype(String shoptype) {
        this.shoptype = shoptype;
    }

    public String getClickurl() {
        return clickurl;
    }

    public void setClickurl(String clickurl) {
        this.clickurl = clickurl;
    }

    public String getSellernick() {
        return sellernick;
    }

    public void setSellernick(String sellernick) {
        this.sellernick = sellernick;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getShort_itemdesc() {
        return short_itemdesc;
    }

    public void setShort_itemdesc(String short_itemdesc) {
        this.short_itemdesc = short_itemdesc;
    }

    public String getDown_type() {
        return down_type;
    }

    public void setDown_type(String down_type) {
        this.down_type = down_type;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getIs_foreshow() {
        return is_foreshow;
    }

    public void setIs_foreshow(String is_foreshow) {
        this.is_foreshow = is_foreshow;
    }

    public String getCouponnum() {
        return couponnum;
    }

    public void setCouponnum(String couponnum) {
        this.couponnum = couponnum;
    }

    public String getCouponsurplus() {
        return couponsurplus;
    }

    public void setCouponsurplus(String couponsurplus) {
        this.couponsurplus = couponsurplus;
    }

    public String getCouponreceive() {
        return couponreceive;
    }

    public void setCouponreceive(String couponreceive) {
        this.couponreceive = couponreceive;
    }

    public String getGrab_type() {
        return grab_type;
    }

    public void setGrab_type(String grab_type) {
        this.grab_type = grab_type;
    }

    public String getMain_video_cover() {
        return main_video_cover;
    }

    public void setMain_video_cover(String main_video_cover) {
        this.main_video_cover = main_video_cover;
    }

    public String getDetial_video_cover() {
        return detial_video_cover;
    }

    /**
     * A null setter argument is stored as given.
     */
    public void setDetial_video_cover(String detial_video_cover) {
        this.detial_video_cover = detial_video_cover;
    }
}
