/*
 * Holds one commission order record. All fields are strings with plain getters and setters, and
 * the class has no base class.
 */
package com.talvonex.hry.enty;

public class TGGoodsCommissionBean {
    /**
     * The field names mix snake_case and camelCase, so name-based bean mapping binds only keys
     * spelled exactly the same, such as "goods_image" or "orderId".
     */
    private String rewardtca;
    private String goods_image;
    private String order_type;
    private String nickname;
    private String orderId;
    private String goodsInfo;
    private String orderData;
    /**
     * The commission is text, so parse it before adding amounts; a null or empty value fails to
     * parse.
     */
    private String commission;

    public String getRewardtca() {
        return rewardtca;
    }

    public void setRewardtca(String rewardtca) {
        this.rewardtca = rewardtca;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getOrderData() {
        return orderData;
    }

    public void setOrderData(String orderData) {
        this.orderData = orderData;
    }

    public String getCommission() {
        return commission;
    }

    /**
     * The value is stored unchanged, with no format check.
     */
    public void setCommission(String commission) {
        this.commission = commission;
    }
}
