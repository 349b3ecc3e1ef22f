package com.talvonex.hry.ui.main.bean;

/**
 * One labelled line of a details list: a key and its value.
 */
public class DetailMapBean {
    private String key;
    private String value;

    public DetailMapBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
