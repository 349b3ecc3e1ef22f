package com.talvonex.hry.ui.main.bean;

/**
 * A saved search: the words, where they were searched (from) and by whom (userId).
 */
public class SearchBean {
    private int userId;
    private int from;
    private String searchkey;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getSearchkey() {
        return searchkey;
    }

    public void setSearchkey(String searchkey) {
        this.searchkey = searchkey;
    }
}
