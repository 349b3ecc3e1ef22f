package com.talvonex.hry.ui.wallet.bean;

/**
 * A reward from a team member's order: the member, the team layer, the order and
 * its dates.
 */
public class TeamShoppingBean {
    private String nickname;
    private String layer;
    private String orderId;
    private String orderType;
    private String payDate;
    private String creatDate;
    private String rewardDate;
    private String rewardTCA;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public String getCreatDate() {
        return creatDate;
    }

    public void setCreatDate(String creatDate) {
        this.creatDate = creatDate;
    }

    public String getRewardDate() {
        return rewardDate;
    }

    public void setRewardDate(String rewardDate) {
        this.rewardDate = rewardDate;
    }

    public String getRewardTCA() {
        return rewardTCA;
    }

    public void setRewardTCA(String rewardTCA) {
        this.rewardTCA = rewardTCA;
    }
}
