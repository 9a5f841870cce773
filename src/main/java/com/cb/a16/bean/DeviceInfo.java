/*
 * Snapshot of activity and health readings: steps, walking distance, calories, heart rate, sleep
 * totals split into deep, light and awake time, sleep quality and blood pressure. It is
 * Serializable with a fixed serial version, and every field is a plain stored value with no
 * derived logic.
 */
package com.cb.a16.bean;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

    /**
     * Fixed so that serialized copies stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 11212L;
    // 步数
    private int stepCount = 0;
    // 步行距离
    private double stepDistance;
    /**
     * 卡路里
     */
    private int caloric;

    /**
     * 心率
     */

    private int heart;


    private long startsleep_time;


    /**
     * 睡眠总时间
     */

    private int sleepTime;


    /**
     * 深睡眠时间
     */
    private int sleepDeepTime;
    /**
     * 浅睡眠时间
     */

    private int sleepLightTime;

    /**
     * 清醒时间
     */
    private int sleepWakeupTime;


    private int stepTime;


    /**
     * 睡眠质量
     */
    private int sleepQuality;


    /**
     * 血压舒张压
     */
    private int blooddia;


    /**
     * 血压收缩压
     */
    private int bloodsys;

    public int getBloodDia() {
        return blooddia;
    }

    /**
     * Distance is the only fractional value; every other reading here is an int.
     */
    public void setStepDistance(double stepDistance) {
        this.stepDistance = stepDistance;
    }

    public void setBloodDia(int blooddia) {
        this.blooddia = blooddia;
    }

    public int getBloodSys() {
        return bloodsys;
    }

    public void setBloodSys(int bloodsys) {
        this.bloodsys = bloodsys;
    }

    /**
     * The sleep parts are set independently, and this class does not check that deep, light and
     * awake time add up to sleepTime.
     */
    public int getSleepLightTime() {
        return sleepLightTime;
    }

    public void setSleepLightTime(int sleepLightTime) {
        this.sleepLightTime = sleepLightTime;
    }

    public int getSleepWakeupTime() {
        return sleepWakeupTime;
    }

    public void setSleepWakeupTime(int sleepWakeupTime) {
        this.sleepWakeupTime = sleepWakeupTime;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public double getStepDistance() {
        return stepDistance;
    }

    public void setCaloric(int caloric) {
        this.caloric = caloric;
    }

    public int getCaloric() {
        return caloric;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public int getHeart() {
        return heart;
    }

    /**
     * Stored exactly as given; this class does no unit conversion and no range check.
     */
    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public void setSleepDeepTime(int sleepDeepTime) {
        this.sleepDeepTime = sleepDeepTime;
    }

    public int getSleepDeepTime() {
        return sleepDeepTime;
    }

    /**
     * Leaves out heart rate, blood pressure, sleep quality and the start and step time fields, so
     * a log line shows only steps, distance, calories and sleep.
     */
    @Override
    public String toString() {
        return "Device info : stepCount=" + stepCount + ",stepDistance=" + stepDistance +
                ",caloric=" + caloric

                + ",sleepTime " + sleepTime
                + ",sleepDeepTime =" + sleepDeepTime
                + ",sleepLightTime=" + sleepLightTime
                + ",sleepWakeupTime =" + sleepWakeupTime;


    }

}
