package com.talvonex.hry.ui.main.bean;

import java.util.List;

/**
 * A top-level goods category and the second-level groups under it.
 */
public class GoodsMainType {
    private String main_name;
    private List<GoodsSecondType> data;

    public String getMain_name() {
        return main_name;
    }

    public void setMain_name(String main_name) {
        this.main_name = main_name;
    }

    public List<GoodsSecondType> getData() {
        return data;
    }

    public void setData(List<GoodsSecondType> data) {
        this.data = data;
    }
}
