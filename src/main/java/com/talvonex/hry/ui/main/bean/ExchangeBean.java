package com.talvonex.hry.ui.main.bean;

/**
 * A candy exchange record. exchangeFlag and exchangeType are codes as text.
 */
public class ExchangeBean {
    private String info;
    private String exchangeFlag;
    private String exchangeType;
    private String sugarNum;
    private String creatDate;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getExchangeFlag() {
        return exchangeFlag;
    }

    public void setExchangeFlag(String exchangeFlag) {
        this.exchangeFlag = exchangeFlag;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public String getSugarNum() {
        return sugarNum;
    }

    public void setSugarNum(String sugarNum) {
        this.sugarNum = sugarNum;
    }

    public String getCreatDate() {
        return creatDate;
    }

    public void setCreatDate(String creatDate) {
        this.creatDate = creatDate;
    }
}
