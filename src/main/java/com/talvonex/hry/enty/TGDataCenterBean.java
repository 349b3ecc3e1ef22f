package com.talvonex.hry.enty;

/**
 * A row of the data centre: its background and icon drawables, content colour and
 * title, and the value the server's figures fill in later.
 */
public class TGDataCenterBean {
    private int bg;
    private int contentColor;
    private int icon;
    private String title;
    private String value;

    public int getBg() {
        return bg;
    }

    public int getContentColor() {
        return contentColor;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public static TGDataCenterBean createDataCenterBean(int bg, int contentColor, int icon, String title) {
        TGDataCenterBean bean = new TGDataCenterBean();
        bean.bg = bg;
        bean.contentColor = contentColor;
        bean.icon = icon;
        bean.title = title;
        return bean;
    }
}
