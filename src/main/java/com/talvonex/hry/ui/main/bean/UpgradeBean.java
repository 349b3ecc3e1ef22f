package com.talvonex.hry.ui.main.bean;

/**
 * A team member's upgrade request: who asks, from which level to which, and its state.
 */
public class UpgradeBean {
    private String id;
    private String uid;
    private String nickname;
    private String wxchat;
    private String head_img;
    private String level;
    private String before_level;
    private String after_level;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getBefore_level() {
        return before_level;
    }

    public void setBefore_level(String before_level) {
        this.before_level = before_level;
    }

    public String getAfter_level() {
        return after_level;
    }

    public void setAfter_level(String after_level) {
        this.after_level = after_level;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
