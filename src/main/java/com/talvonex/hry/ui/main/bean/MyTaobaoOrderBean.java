package com.talvonex.hry.ui.main.bean;

/**
 * One of the user's own orders. createDate and payDate are in seconds; restTime,
 * the milliseconds left until the reward arrives, is worked out by the list.
 */
public class MyTaobaoOrderBean {
    private String ordersn;
    private String goods_title;
    private String goods_img;
    private String money;
    private String actual_income_tca;
    private String status;
    private String level;
    private String createDate;
    private String payDate;
    private long restTime;

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getActual_income_tca() {
        return actual_income_tca;
    }

    public void setActual_income_tca(String actual_income_tca) {
        this.actual_income_tca = actual_income_tca;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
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
