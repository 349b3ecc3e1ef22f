package com.talvonex.hry.enty;

/**
 * A duration split into days (date), hours, minutes and seconds.
 */
public class TimeBean {
    private int date;
    private int hour;
    private int minute;
    private int second;

    public TimeBean(int date, int hour, int minute, int second) {
        this.date = date;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getDate() {
        return date;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }
}
