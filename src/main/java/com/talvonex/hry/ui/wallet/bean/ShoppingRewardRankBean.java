/*
 * Holds one row of a shopping-reward ranking: the user's nickname, rank, reward and id, all as
 * strings.
 */
package com.talvonex.hry.ui.wallet.bean;

/**
 * The id keeps its underscore spelling in both the field and its accessors (user_id, getUser_id),
 * unlike userId in PurchasePowerRankBean. The fields are package-private.
 */
public class ShoppingRewardRankBean {

    /*nickname	string		用户昵称*/
    String nickname;
    /*rownum	string		当前用户排名*/
    String rownum;
    /*reward	string		购物奖励*/
    String reward;
    /*user_id	string		用户id*/
    String user_id;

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

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
