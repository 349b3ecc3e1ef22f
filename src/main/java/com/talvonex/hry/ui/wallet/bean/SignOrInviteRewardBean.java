package com.talvonex.hry.ui.wallet.bean;

/**
 * A sign-in or invitation reward. rewardType is a code as text.
 */
public class SignOrInviteRewardBean {
    private String rewardType;
    private String rewardDate;
    private String signReward;
    private String info;

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public String getRewardDate() {
        return rewardDate;
    }

    public void setRewardDate(String rewardDate) {
        this.rewardDate = rewardDate;
    }

    public String getSignReward() {
        return signReward;
    }

    public void setSignReward(String signReward) {
        this.signReward = signReward;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
