/*
 * Callback run by the countdown tick listener once the remaining time reaches zero and the timer
 * stops.
 */
package com.pridalor.mobile;

/**
 * 倒计完成所要实现的接口
 */

public interface OnTimeCompleteListener {
    void onTimeComplete();
}
