package com.talvonex.hry.ui.main.bean;

/**
 * A row of the category list. type tells the row kind (0 group title, 1 grid entry,
 * 2 list row) and is set by the list, not by the server.
 */
public class GoodsType {
    private String son_name;
    private int type;

    public String getSon_name() {
        return son_name;
    }

    public void setSon_name(String son_name) {
        this.son_name = son_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
