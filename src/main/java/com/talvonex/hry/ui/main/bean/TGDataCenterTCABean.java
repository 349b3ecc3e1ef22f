/*
 * Carries a set of string values for one record, each with a plain getter and setter, plus a
 * separate display trio of an int mark color, a title and a value. The static
 * initTGDataCenterTCABean fills only that trio in one call. Every other field stays null until its
 * setter runs, so code that builds an item through the factory must not expect the other amounts
 * to be present. No value is parsed or checked here: whatever string the caller passes is returned
 * unchanged.
 */
package com.talvonex.hry.ui.main.bean;

public class TGDataCenterTCABean {

    /**
     * Amounts are kept as strings, so any number formatting the source used, such as decimal
     * places, is kept as is.
     */
    private String serviceMoney;
    private String shopping;
    /*申购*/
    private String ico;
    /*开发*/
    private String developFund;
    /*市场*/
    private String market;
    /*团队*/
    private String team;

    /**
     * Field names starting with a capital differ from their setter parameters only in case, so the
     * setters assign without this.
     */
    private String TcaYesterDay;
    private String TcaAll;
    private String gloableMoney;
    /*全网分红*/
    private String gloableReward;
    private String suagrRate;
    private String sugarAvailable;
    private String serviceCharge;
    /**
     * Primitive int, so it reads 0 until setMarkColor or the factory sets it.
     */
    private int markColor;
    private String title;
    private String value;

    public String getServiceMoney() {
        return serviceMoney;
    }

    public void setServiceMoney(String serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    public String getGloableMoney() {
        return gloableMoney;
    }

    public void setGloableMoney(String gloableMoney) {
        this.gloableMoney = gloableMoney;
    }

    public String getTcaYesterDay() {
        return TcaYesterDay;
    }

    public void setTcaYesterDay(String tcaYesterDay) {
        TcaYesterDay = tcaYesterDay;
    }

    public String getTcaAll() {
        return TcaAll;
    }

    public void setTcaAll(String tcaAll) {
        TcaAll = tcaAll;
    }

    public String getSuagrRate() {
        return suagrRate;
    }

    public void setSuagrRate(String suagrRate) {
        this.suagrRate = suagrRate;
    }

    public String getSugarAvailable() {
        return sugarAvailable;
    }

    public void setSugarAvailable(String sugarAvailable) {
        this.sugarAvailable = sugarAvailable;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getGloableReward() {
        return gloableReward;
    }

    public void setGloableReward(String gloableReward) {
        this.gloableReward = gloableReward;
    }

    public String getShopping() {
        return shopping;
    }

    public void setShopping(String shopping) {
        this.shopping = shopping;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getDevelopFund() {
        return developFund;
    }

    public void setDevelopFund(String developFund) {
        this.developFund = developFund;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public int getMarkColor() {
        return markColor;
    }

    public void setMarkColor(int markColor) {
        this.markColor = markColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Builds a new instance on each call and sets only the trio; for example
     * initTGDataCenterTCABean(c, "Total", "12.5") yields title "Total", value "12.5", mark color
     * c, and null for every amount field.
     */
    public static TGDataCenterTCABean initTGDataCenterTCABean(int markColor, String title, String value) {
        TGDataCenterTCABean item = new TGDataCenterTCABean();
        item.setMarkColor(markColor);
        item.setTitle(title);
        item.setValue(value);
        return item;
    }

}
