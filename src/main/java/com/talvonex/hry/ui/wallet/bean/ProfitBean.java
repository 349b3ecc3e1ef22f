package com.talvonex.hry.ui.wallet.bean;

/**
 * A mining profit: the order (goodsInfo, orderData), whose it was and the commission.
 */
public class ProfitBean {
    private String goodsInfo;
    private String nickname;
    private String orderData;
    private String commission;

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public void setCommission(String commission) {
        this.commission = commission;
    }
}
