package com.talvonex.hry.ui.cutHands.bean;

/**
 * A place in the activity ranking: who and how much they
 * contributed (a number as text).
 */
public class RankBean {
    private String nickname;
    private String contribution;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContribution() {
        return contribution;
    }

    public void setContribution(String contribution) {
        this.contribution = contribution;
    }
}
