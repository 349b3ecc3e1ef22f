package com.talvonex.hry.ui.wallet.bean;

/**
 * TCA the user missed: from a member's upgrade (nickname, wxchat, new_level,
 * upgrade_time) or from an order (ordersn, createtime, completetime).
 */
public class MissTcaBean {
    private String type;
    private String miss_tca;
    private String nickname;
    private String wxchat;
    private String new_level;
    private String upgrade_time;
    private String ordersn;
    private String createtime;
    private String completetime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMiss_tca() {
        return miss_tca;
    }

    public void setMiss_tca(String miss_tca) {
        this.miss_tca = miss_tca;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getWxchat() {
        return wxchat;
    }

    public void setWxchat(String wxchat) {
        this.wxchat = wxchat;
    }

    public String getNew_level() {
        return new_level;
    }

    public void setNew_level(String new_level) {
        this.new_level = new_level;
    }

    public String getUpgrade_time() {
        return upgrade_time;
    }

    public void setUpgrade_time(String upgrade_time) {
        this.upgrade_time = upgrade_time;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCompletetime() {
        return completetime;
    }

    public void setCompletetime(String completetime) {
        this.completetime = completetime;
    }
}
