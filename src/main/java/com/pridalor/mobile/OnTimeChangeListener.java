package com.pridalor.mobile;

/**
 * Receives the remaining seconds on every display update, before the text changes.
 */
public interface OnTimeChangeListener {
    /**
     * 时间点,比如2分50秒
     * @param time
     */
    void onTimeChanged(long time);
}
