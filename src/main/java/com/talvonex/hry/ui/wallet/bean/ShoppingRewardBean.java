package com.talvonex.hry.ui.wallet.bean;

/**
 * A shopping reward for an order. The frozen list reads orderDate, goodsInfo, team and
 * rewardtca; the reward list reads the order, its dates and rewardTCA. Both spellings hold the
 * one reward, whichever the reply uses.
 */
public class ShoppingRewardBean {
    private String orderId;
    private String orderType;
    private String goodsInfo;
    private String orderDate;
    private String payDate;
    private String creatDate;
    private String rewardDate;
    private String rewardTCA;
    private String team;
    private String shareUserId;
    private String userLevel;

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

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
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

    public String getRewardtca() {
        return rewardTCA;
    }

    public void setRewardtca(String rewardtca) {
        this.rewardTCA = rewardtca;
    }

    public String getRewardTCA() {
        return rewardTCA;
    }

    public void setRewardTCA(String rewardTCA) {
        this.rewardTCA = rewardTCA;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getShareUserId() {
        return shareUserId;
    }

    public void setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }
}
