/*
 * One rate reading paired with its time, both stored as given; toString prints both for logs.
 */
package com.cb.a16.bean;

/**
 * 变化心率 实体类
 */
public class TimeheartBean {
    private long time;
    private int rate;

    public long getTime() {
        return time;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getRate() {
        return rate;
    }

    @Override
    public String toString() {
        return "TimeheartBean [time=" + time + ", rate=" + rate + "]";
    }
}
