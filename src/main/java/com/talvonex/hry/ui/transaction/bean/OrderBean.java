package com.talvonex.hry.ui.transaction.bean;

/**
 * An OTC trade order of the user, with both sides (merch_* is the other party).
 * trade_type tells buy from sell.
 */
public class OrderBean {
    private String trade_id;
    private String trade_code;
    private String type;
    private String status;
    private String create_time;
    private String merch_id;
    private String merch_uid;
    private String merch_uname;
    private String user_id;
    private String user_name;
    private String money;
    private String number;
    private String price;
    private int trade_type;

    public String getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public String getTrade_code() {
        return trade_code;
    }

    public void setTrade_code(String trade_code) {
        this.trade_code = trade_code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMerch_id() {
        return merch_id;
    }

    public void setMerch_id(String merch_id) {
        this.merch_id = merch_id;
    }

    public String getMerch_uid() {
        return merch_uid;
    }

    public void setMerch_uid(String merch_uid) {
        this.merch_uid = merch_uid;
    }

    public String getMerch_uname() {
        return merch_uname;
    }

    public void setMerch_uname(String merch_uname) {
        this.merch_uname = merch_uname;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(int trade_type) {
        this.trade_type = trade_type;
    }
}
