package com.talvonex.hry.ui.main.bean;

/**
 * An order of a team member. createDate and payDate are in seconds; restTime, the
 * milliseconds left until the reward arrives, is worked out by the list.
 */
public class MyTeamOrderBean {
    private String ordersn;
    private String orderType;
    private String nickname;
    private String head_img;
    private String level;
    private String boos_level;
    private String award_tca;
    private String settlement_status;
    private String createDate;
    private String payDate;
    private long restTime;

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getBoos_level() {
        return boos_level;
    }

    public void setBoos_level(String boos_level) {
        this.boos_level = boos_level;
    }

    public String getAward_tca() {
        return award_tca;
    }

    public void setAward_tca(String award_tca) {
        this.award_tca = award_tca;
    }

    public String getSettlement_status() {
        return settlement_status;
    }

    public void setSettlement_status(String settlement_status) {
        this.settlement_status = settlement_status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public long getRestTime() {
        return restTime;
    }

    public void setRestTime(long restTime) {
        this.restTime = restTime;
    }
}
