package com.talvonex.hry.enty;

/**
 * A system notice: its title and text. title is public because the home screen's
 * scrolling line reads the field itself.
 */
public class SystemMsg {
    public String title;
    private String msg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
