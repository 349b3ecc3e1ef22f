package com.talvonex.hry.ui.main.bean;

/**
 * A candy withdrawal record. cashStatus is the state code as text.
 */
public class PutforwardBean {
    private String cash;
    private String sugarNum;
    private String cashStatus;
    private String createDate;

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getSugarNum() {
        return sugarNum;
    }

    public void setSugarNum(String sugarNum) {
        this.sugarNum = sugarNum;
    }

    public String getCashStatus() {
        return cashStatus;
    }

    public void setCashStatus(String cashStatus) {
        this.cashStatus = cashStatus;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
