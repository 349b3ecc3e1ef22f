/*
 * Holds one named group of goods types: next_name is the group label and info is its list of
 * GoodsType entries, each with a plain getter and setter.
 */
package com.talvonex.hry.ui.main.bean;

import java.util.List;

public class GoodsSecondType {
    String next_name;
    List<GoodsType> info;

    public String getNext_name() {
        return next_name;
    }

    public void setNext_name(String next_name) {
        this.next_name = next_name;
    }

    public List<GoodsType> getInfo() {
        return info;
    }

    public void setInfo(List<GoodsType> info) {
        this.info = info;
    }
}
