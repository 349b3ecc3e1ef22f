package com.talvonex.hry.ui.wallet.bean;

/**
 * A lock reward: its date and amount.
 */
public class LockPositionRewardBean {
    private String date;
    private String rewardNumber;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRewardNumber() {
        return rewardNumber;
    }

    public void setRewardNumber(String rewardNumber) {
        this.rewardNumber = rewardNumber;
    }
}
