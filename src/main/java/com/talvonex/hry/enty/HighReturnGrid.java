package com.talvonex.hry.enty;

/**
 * A goods category tab: its id and the name shown on the tab.
 */
public class HighReturnGrid {
    private String id;
    private String category_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
