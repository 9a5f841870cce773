/*
 * Summary for one time interval: day and time strings plus the minimum, maximum and average of a
 * rate and of a diastolic value, all stored as given with no computation here. The int fields are
 * package-private, so classes in com.cb.a16.bean can read and write them without the accessors.
 */
package com.cb.a16.bean;

public class IntervalRecordBean {
    public String getTimeStr() {
        return timeStr;
    }

    public void setMinRate(int minRate) {
        this.minRate = minRate;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getDayStr() {
        return dayStr;
    }

    public void setMaxRate(int maxRate1) {
        this.maxRate = maxRate1;
    }

    public void setDayStr(String dayStr) {
        this.dayStr = dayStr;
    }

    private String dayStr;

    private String timeStr;

    /**
     * Nothing checks that the minimum stays at or below the average and the maximum, for the rate
     * or for the diastolic values.
     */
    int minRate;

    public int getMinRate() {
        return minRate;
    }

    public void setAvgRate(int avgRate) {
        this.avgRate = avgRate;
    }

    public int getMaxRate() {
        return maxRate;
    }

    public void setMinDia(int minDia) {
        this.minDia = minDia;
    }

    public int getAvgRate() {
        return avgRate;
    }

    int maxRate;

    int avgRate;

    int minDia;

    public void setMaxDia(int maxDia) {
        this.maxDia = maxDia;
    }

    public int getMinDia() {
        return minDia;
    }

    int maxDia;

    int avgDia;

    public void setAvgDia(int avgDia) {
        this.avgDia = avgDia;
    }

    public int getMaxDia() {
        return maxDia;
    }

    public int getAvgDia() {
        return avgDia;
    }

}
