package com.talvonex.hry.ui.main.bean;

/**
 * A row of the candy profit list: the goods name, when it paid, how many and how much.
 */
public class CandyProfitBean {
    private String name;
    private String time;
    private String count;
    private String num;

    public CandyProfitBean(String name, String time, String count, String num) {
        this.name = name;
        this.time = time;
        this.count = count;
        this.num = num;
    }

    public String getTime() {
        return time;
    }

    public String getNum() {
        return num;
    }
}
