package com.talvonex.hry.ui.main.bean;

/**
 * A past upgrade of the user: the level asked for, when, and its state.
 */
public class UpgradeHistoryBean {
    private String new_level;
    private String time;
    private String status;
    private String status_message;

    public String getNew_level() {
        return new_level;
    }

    public void setNew_level(String new_level) {
        this.new_level = new_level;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_message() {
        return status_message;
    }

    public void setStatus_message(String status_message) {
        this.status_message = status_message;
    }
}
