package com.talvonex.hry.ui.main.bean;

/**
 * A member of the user's team: who (name, wxchat, head_img, level), the token that
 * opens their own team, and the size and TCA of that team.
 */
public class TeamMemberBean {
    private String token;
    private String name;
    private String wxchat;
    private String head_img;
    private String level;
    private String teamCountPeople;
    private String teamTcaPeople;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getTeamCountPeople() {
        return teamCountPeople;
    }

    public void setTeamCountPeople(String teamCountPeople) {
        this.teamCountPeople = teamCountPeople;
    }

    public String getTeamTcaPeople() {
        return teamTcaPeople;
    }

    public void setTeamTcaPeople(String teamTcaPeople) {
        this.teamTcaPeople = teamTcaPeople;
    }
}
