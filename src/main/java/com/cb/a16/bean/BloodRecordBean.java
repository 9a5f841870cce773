/*
 * Plain holder for one blood pressure record: diastolic and systolic values, an extra value, a
 * timestamp, and day, date and time labels. It has no logic beyond its accessors.
 */
package com.cb.a16.bean;

public class BloodRecordBean {
    public String getDateLabel() {
        return dateLabel;
    }

    public void setExtraValue(int extraValue) {
        this.extraValue = extraValue;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setDateLabel(String dateLabel) {
        this.dateLabel = dateLabel;
    }

    public String getTimeLabel() {
        return timeLabel;
    }

    public void setDiaValue(int diaValue) {
        this.diaValue = diaValue;
    }

    public void setTimeLabel(String timeLabel) {
        this.timeLabel = timeLabel;
    }

    public int getExtraValue() {
        return extraValue;
    }

    public void setSysValue(int sysValue) {
        this.sysValue = sysValue;
    }

    /**
     * Display strings supplied by the caller; nothing here derives them from time, so keeping them
     * consistent with it is up to the code that fills them.
     */
    private String dateLabel;
    private String timeLabel;

    private long time;

    private String dayStr;

    public void setDayStr(String dayStr) {
        this.dayStr = dayStr;
    }

    /**
     * 舒张压
     */
    private int diaValue;

    /**
     * 收缩压
     */
    private int sysValue;


    /**
     * Stored and returned only; it is not part of toString.
     */
    private int extraValue;

    public long getTime() {
        return time;
    }

    public String getDayStr() {
        return dayStr;
    }

    public int getDiaValue() {
        return diaValue;
    }

    public int getSysValue() {
        return sysValue;
    }

    /**
     * Prints only the day string, time and both pressures; dateLabel, timeLabel and extraValue are
     * left out.
     */
    @Override
    public String toString() {
        return "BloodRecordBean [day_str=" + dayStr + ", time=" + time
                + ", dia_value=" + diaValue + ", sys_value=" + sysValue + "]";
    }

}
