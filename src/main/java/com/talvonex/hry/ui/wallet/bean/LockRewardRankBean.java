package com.talvonex.hry.ui.wallet.bean;

/**
 * Holds one lock-reward ranking entry, all values as text.
 */
public class LockRewardRankBean {
    private String nickname;
    private String rownum;
    private String rewardSum;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRownum() {
        return rownum;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }

    public String getRewardSum() {
        return rewardSum;
    }

    public void setRewardSum(String rewardSum) {
        this.rewardSum = rewardSum;
    }
}
