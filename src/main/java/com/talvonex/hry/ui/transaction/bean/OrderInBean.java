package com.talvonex.hry.ui.transaction.bean;

/**
 * A buy order: when, how much TCA and its state.
 */
public class OrderInBean {
    private String create_time;
    private String number;
    private String status;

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
}
