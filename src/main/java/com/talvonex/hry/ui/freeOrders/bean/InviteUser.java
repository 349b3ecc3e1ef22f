package com.talvonex.hry.ui.freeOrders.bean;

/**
 * A user the current user invited: name, avatar and flag, which is "0" while the
 * invitation still waits to take effect.
 */
public class InviteUser {
    private String nickname;
    private String headimg;
    private String flag;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
