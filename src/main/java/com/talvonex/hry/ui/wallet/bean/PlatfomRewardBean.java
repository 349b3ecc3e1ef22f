package com.talvonex.hry.ui.wallet.bean;

/**
 * A platform reward: its date, amount and what it was for.
 */
public class PlatfomRewardBean {
    private String date;
    private String reward;
    private String info;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
