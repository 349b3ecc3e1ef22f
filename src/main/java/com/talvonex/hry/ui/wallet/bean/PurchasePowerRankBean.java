/*
 * Holds one row of a purchasing-power ranking: the user's nickname, rank, purchasing power and id,
 * all as strings.
 */
package com.talvonex.hry.ui.wallet.bean;

/**
 * The fields have no access modifier, so classes in this package can use them without the
 * accessors. Rank and power are kept as text, so any numeric sorting is up to callers.
 */
public class PurchasePowerRankBean {

    /*nickname	string		用户昵称*/
    String nickname;
    /*rownum	string		当前用户排名*/
    String rownum;
    /*purchasePower	string		购买力*/
    String purchasePower;
    /*userId	string		用户id*/
    String userId;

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

    public String getPurchasePower() {
        return purchasePower;
    }

    public void setPurchasePower(String purchasePower) {
        this.purchasePower = purchasePower;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
