package com.talvonex.hry.ui.transaction.bean;

/**
 * A listing the user published. trade_type tells buy from sell; create_time is in seconds.
 */
public class MyPublishBean {
    private String id;
    private String price;
    private String number;
    private String min_limit;
    private String max_limit;
    private String start_time;
    private String end_time;
    private String create_time;
    private String status;
    private String trade_rate;
    private String issue_service_charge;
    private int trade_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMin_limit() {
        return min_limit;
    }

    public void setMin_limit(String min_limit) {
        this.min_limit = min_limit;
    }

    public String getMax_limit() {
        return max_limit;
    }

    public void setMax_limit(String max_limit) {
        this.max_limit = max_limit;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTrade_rate() {
        return trade_rate;
    }

    public void setTrade_rate(String trade_rate) {
        this.trade_rate = trade_rate;
    }

    public String getIssue_service_charge() {
        return issue_service_charge;
    }

    public void setIssue_service_charge(String issue_service_charge) {
        this.issue_service_charge = issue_service_charge;
    }

    public int getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(int trade_type) {
        this.trade_type = trade_type;
    }
}
