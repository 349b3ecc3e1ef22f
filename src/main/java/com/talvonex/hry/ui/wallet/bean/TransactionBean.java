package com.talvonex.hry.ui.wallet.bean;

/**
 * A TCA transfer or exchange record. tradeType tells the kind of record; forward its
 * direction. Amounts, prices and times are text as received.
 */
public class TransactionBean {
    private int tradeType;
    private String forward;
    private String coinType;
    private String money;
    private String status;
    private String txID;
    private String sourceId;
    private String fromAddress;
    private String toAddress;
    private String startTime;
    private String updateTime;
    private String sugarNum;
    private String sugarPrice;
    private String tcaPrice;
    private String orderMoney;

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public String getForward() {
        return forward;
    }

    public void setForward(String forward) {
        this.forward = forward;
    }

    public String getCoinType() {
        return coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTxID() {
        return txID;
    }

    public void setTxID(String txID) {
        this.txID = txID;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getSugarNum() {
        return sugarNum;
    }

    public void setSugarNum(String sugarNum) {
        this.sugarNum = sugarNum;
    }

    public String getSugarPrice() {
        return sugarPrice;
    }

    public void setSugarPrice(String sugarPrice) {
        this.sugarPrice = sugarPrice;
    }

    public String getTcaPrice() {
        return tcaPrice;
    }

    public void setTcaPrice(String tcaPrice) {
        this.tcaPrice = tcaPrice;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }
}
