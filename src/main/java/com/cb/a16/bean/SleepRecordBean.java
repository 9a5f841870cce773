/*
 * One sleep segment: a start time, a duration and an integer type, stored without any checks.
 */
package com.cb.a16.bean;

import com.cb.health.utils.DateUtils;

public class SleepRecordBean {
    public long getStartTime() {
        return startTime;
    }

    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    private long startTime;
    private int sleepTime;

    public int getType() {
        return type;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }


    public int getSleepTime() {
        return sleepTime;
    }

    /**
     * For log output, passes startTime to DateUtils.formatTime with a year, month, day, hour and
     * minute pattern, then appends the duration and type.
     */
    @Override
    public String toString() {
        return "startTime:("
                + DateUtils.formatTime("yyyy MM dd hh:mm",
                startTime) + "), sleepTime = " + sleepTime + ",type =" + type;
    }

}
