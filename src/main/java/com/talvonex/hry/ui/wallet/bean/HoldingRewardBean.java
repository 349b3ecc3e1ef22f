package com.talvonex.hry.ui.wallet.bean;

/**
 * A holding reward: its date and amount.
 */
public class HoldingRewardBean {
    private String rewardDate;
    private String rewardMoney;

    public String getRewardDate() {
        return rewardDate;
    }

    public void setRewardDate(String rewardDate) {
        this.rewardDate = rewardDate;
    }

    public String getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(String rewardMoney) {
        this.rewardMoney = rewardMoney;
    }
}
