/*
 * Holds the watch's user settings: the sit reminder, call, message and app notification switches,
 * screen mode and time format, raise-wrist display, night mode with silent start and end times,
 * heart rate warning bounds and three alarm byte records. It saves them with Java serialization
 * through PrefsHelper under "setting.dat". getInstance keeps one shared copy in
 * BaseApplication.deviceSettings and loads the file only while that field is null. Callers change
 * the shared object through setters and then save it with saveToFile or saveSettings. Neither save
 * touches the shared field, so saving a different object leaves getInstance returning the old
 * copy.
 */
package com.cb.a16.bean;

import com.cb.a16.base.BaseApplication;
import com.cb.health.utils.Logger;
import com.cb.health.utils.PrefsHelper;

import java.io.Serializable;

public class DeviceSettingInfo implements Serializable {

    /**
     * A fixed serial version keeps setting.dat readable after compatible field changes.
     */
    private static final long serialVersionUID = 5487845L;

    private String address;

    private String name;


    private boolean sitLongNotice;      //long sit notice
    /**
     * Stored and returned only; it does not appear in toString.
     */
    private int sitMonitorTime;

    private boolean comingCallNotice;
    private boolean messageNotice;

    private boolean qqNotice;
    private boolean wxNotice;

    private boolean facebookNotice;
    private boolean whatappNotice;
    private boolean twitterNotice;

    /**
     * Starts at 1; nothing here limits which values the setter accepts.
     */
    private int screenMode = 1;

    /**
     * Starts at 1 and takes any int through its setter.
     */
    private int timeFormat = 1;

    private boolean upWristNotice = true;    // true:  upwrist and look notice

    private boolean isNightMode;   // true is night mode open.

    /**
     * Kept as "HH:mm" text with no parsing or validation here. The default window runs from 21:00
     * to 08:00, so it crosses midnight.
     */
    private String silentStartTime = "21:00";
    private String silentEndTime = "08:00";

    private boolean heartWarning;    //default close heartRate monitor

    /**
     * Defaults are 130 and 50, and the setters do not check that the high bound stays above the
     * low one.
     */
    private int heartWarningValueHight = 130;
    private int heartWarningValueLow = 50;


    private int timeheart;

    /**
     * Each alarm is a 10-byte record. isAlarmNEnabled reads only index 1, which is 0 in all three
     * defaults, so every alarm starts disabled. The three defaults differ only in their last byte.
     */
    private byte[] alarm1 = new byte[]{0x30, 0x00, 0x07, (byte) 0xff,
            (byte) 0xff, (byte) 0xff, 0x08, 0x00, 0x07, 0x01};

    private byte[] alarm2 = new byte[]{0x30, 0x00, 0x07, (byte) 0xff,
            (byte) 0xff, (byte) 0xff, 0x08, 0x00, 0x07, 0x02};

    private byte[] alarm3 = new byte[]{0x30, 0x00, 0x07, (byte) 0xff,
            (byte) 0xff, (byte) 0xff, 0x08, 0x00, 0x07, 0x03};

    public DeviceSettingInfo() {

    }

    /**
     * Writes the given object rather than the shared one. A null info throws NullPointerException
     * at the log call, before anything is written.
     */
    public static synchronized void saveSettings(DeviceSettingInfo info) {
        Logger.debug("test", "saveDeviceSettingInfo ,info = "
                + info.toString());
        PrefsHelper.writeObject("setting.dat", info);
    }

    /**
     * Synchronized on the class, so concurrent first calls load the file only once. After that the
     * file is not read again while the cached field is set. When the read gives null, an object
     * with the field defaults is cached but not written until it is saved.
     */
    public static synchronized DeviceSettingInfo getInstance() {
        if (BaseApplication.deviceSettings == null) {
            BaseApplication.deviceSettings = (DeviceSettingInfo) PrefsHelper
                    .readObject("setting.dat");
            if (BaseApplication.deviceSettings == null) {
                BaseApplication.deviceSettings = new DeviceSettingInfo();
            }
        }
        return BaseApplication.deviceSettings;
    }

    public int getSitMonitorTime() {
        return sitMonitorTime;
    }

    public void setSitMonitorTime(int sitMonitorTime) {
        this.sitMonitorTime = sitMonitorTime;
    }

    public void setSilentStartTime(String silentStartTime) {
        this.silentStartTime = silentStartTime;
    }

    public void setUpWristNotice(boolean upWristNotice) {
        this.upWristNotice = upWristNotice;
    }

    /**
     * Keeps the caller's array itself, so later writes to that array show up here; the alarm
     * getters likewise hand out the stored arrays.
     */
    public void setAlarm1(byte[] alarm1) {
        this.alarm1 = alarm1;
    }

    public void setTimeheart(int timeheart) {
        this.timeheart = timeheart;
    }

    public void setSilentEndTime(String silentEndTime) {
        this.silentEndTime = silentEndTime;
    }

    public void setQqNotice(boolean qqNotice) {
        this.qqNotice = qqNotice;
    }

    public void setAlarm2(byte[] alarm2) {
        this.alarm2 = alarm2;
    }

    public boolean isUpWristNotice() {
        return upWristNotice;
    }

    public void setScreenMode(int screenMode) {
        this.screenMode = screenMode;
    }

    public void setWxNotice(boolean wxNotice) {
        this.wxNotice = wxNotice;
    }

    public void setAlarm3(byte[] alarm3) {
        this.alarm3 = alarm3;
    }

    public boolean isQqNotice() {
        return qqNotice;
    }

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setComingCallNotice(boolean comingCallNotice) {
        this.comingCallNotice = comingCallNotice;
    }

    public boolean isWxNotice() {
        return wxNotice;
    }

    public void setHeartWarningValueHight(int heartWarningValueHight) {
        this.heartWarningValueHight = heartWarningValueHight;
    }

    public void setMessageNotice(boolean messageNotice) {
        this.messageNotice = messageNotice;
    }


    /**
     * Writes this object under the same key as saveSettings and leaves
     * BaseApplication.deviceSettings as it is.
     */
    public void saveToFile() {
        Logger.debug("test", "save ,info = " + this.toString());
        PrefsHelper.writeObject("setting.dat", this);
    }


    public void setHeartWarningValueLow(int heartWarningValueLow) {
        this.heartWarningValueLow = heartWarningValueLow;
    }

    public void setFacebookNotice(boolean facebookNotice) {
        this.facebookNotice = facebookNotice;
    }

    public void setWhatappNotice(boolean whatappNotice) {
        this.whatappNotice = whatappNotice;
    }

    public boolean isComingCallNotice() {
        return comingCallNotice;
    }

    public void setTwitterNotice(boolean twitterNotice) {
        this.twitterNotice = twitterNotice;
    }

    public boolean isMessageNotice() {
        return messageNotice;
    }

    public void setHeartWarning(boolean heartWarning) {
        this.heartWarning = heartWarning;
    }

    public byte[] getAlarm1() {
        return alarm1;
    }

    public void setNightMode(boolean isNightMode) {
        this.isNightMode = isNightMode;
    }

    public byte[] getAlarm2() {
        return alarm2;
    }

    public byte[] getAlarm3() {
        return alarm3;
    }

    /**
     * Enabled only when byte 1 is exactly 1; any other value, including 0, reads as disabled.
     * Throws if the stored array is null or shorter than two bytes.
     */
    public boolean isAlarm1Enabled() {
        return alarm1[1] == 1;
    }

    public boolean isAlarm2Enabled() {
        return alarm2[1] == 1;
    }

    public boolean isAlarm3Enabled() {
        return alarm3[1] == 1;
    }

    public int getTimeheart() {
        return timeheart;
    }

    public boolean isFacebookNotice() {
        return facebookNotice;
    }

    public boolean isWhatappNotice() {
        return whatappNotice;
    }

    public boolean isTwitterNotice() {
        return twitterNotice;
    }

    public int getScreenMode() {
        return screenMode;
    }

    public int getTimeFormat() {
        return timeFormat;
    }

    /**
     * Leaves out sitMonitorTime and the three alarm arrays.
     */
    @Override
    public String toString() {
        return "DeviceSettingInfo [address=" + address + ", name=" + name
                + ", sitLongNotice=" + sitLongNotice + ", comingCallNotice="
                + comingCallNotice + ", messageNotice=" + messageNotice
                + ", qqNotice=" + qqNotice + ", wxNotice=" + wxNotice
                + ", facebookNotice=" + facebookNotice + ", whatappNotice="
                + whatappNotice + ", twitterNotice=" + twitterNotice
                + ", screenMode=" + screenMode + ", timeFormat=" + timeFormat
                + ", upWristNotice=" + upWristNotice + ", isNightMode="
                + isNightMode + ", silentStartTime=" + silentStartTime
                + ", silentEndTime=" + silentEndTime + ", heartWarning="
                + heartWarning + ", heartWarningValueHight="
                + heartWarningValueHight + ", heartWarningValueLow="
                + heartWarningValueLow + ", timeheart=" + timeheart + "]";
    }

    public String getSilentStartTime() {
        return silentStartTime;
    }

    public String getSilentEndTime() {
        return silentEndTime;
    }

    public int getHeartWarningValueHight() {
        return heartWarningValueHight;
    }

    public int getHeartWarningValueLow() {
        return heartWarningValueLow;
    }

    public boolean isHeartWarning() {
        return heartWarning;
    }

    public boolean isNightMode() {
        return isNightMode;
    }
}
