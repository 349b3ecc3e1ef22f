package com.talvonex.hry.ui.wallet.bean;

/**
 * Holds one holding-reward ranking entry, all values as text.
 */
public class HoldingRewardRankBean {
    private String nickname;
    private String rownum;
    private String reward_money;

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

    public String getReward_money() {
        return reward_money;
    }

    public void setReward_money(String reward_money) {
        this.reward_money = reward_money;
    }
}
