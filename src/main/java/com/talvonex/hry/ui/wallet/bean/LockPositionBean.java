package com.talvonex.hry.ui.wallet.bean;

/**
 * A TCA lock: how much, for how many days, its state, when it ends
 * (end_date_time, in milliseconds) and the reward it has earned.
 */
public class LockPositionBean {
    private String id;
    private String money;
    private String lock_days;
    private String status;
    private String end_date_time;
    private String rewardSummary;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getLock_days() {
        return lock_days;
    }

    public void setLock_days(String lock_days) {
        this.lock_days = lock_days;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEnd_date_time() {
        return end_date_time;
    }

    public void setEnd_date_time(String end_date_time) {
        this.end_date_time = end_date_time;
    }

    public String getRewardSummary() {
        return rewardSummary;
    }

    public void setRewardSummary(String rewardSummary) {
        this.rewardSummary = rewardSummary;
    }
}
