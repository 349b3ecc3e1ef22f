package com.talvonex.hry.ui.transaction.bean;

/**
 * A sell order: when, how much TCA, its state and the buyer.
 */
public class OrderOutBean {
    private String create_time;
    private String number;
    private String status;
    private String user_id;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
