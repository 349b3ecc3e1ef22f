/*
 * Holds two integers, a day count and a profit value, set together by the constructor and each
 * readable and replaceable through its own getter and setter.
 */
package com.talvonex.hry.ui.wallet.bean;

public class LockBean {
    int dayNum;
    int profit;

    public LockBean(int dayNum, int profit) {
        this.dayNum = dayNum;
        this.profit = profit;
    }

    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }

    public int getProfit() {
        return profit;
    }

    public void setProfit(int profit) {
        this.profit = profit;
    }
}
