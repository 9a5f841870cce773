/*
 * Counts down whole seconds on a Chronometer. Each Chronometer tick goes to
 * AnticlockwiseTickListener, which lowers currentTime and calls updateDisplay to notify the change
 * listener and show mm:ss. setTime loads a value without starting the count; startFrom or restart
 * start the ticking. Reaching zero stops the timer and fires the completion listener.
 */
package com.pridalor.mobile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 倒计时,setTime(m*60+s);
 */

public class Anticlockwise extends Chronometer {
    /**
     * Value that restart returns to; set by setTime and by startFrom with a real value.
     */
    private long initialTime;
    private SimpleDateFormat timeFormat;
    /**
     * Remaining seconds, package-private so the tick listener can lower it.
     */
    long  currentTime;
    private OnTimeChangeListener timeChangeListener;
    OnTimeCompleteListener timeCompleteListener;
    //变成监听器:
    OnChronometerTickListener tickListener =  new AnticlockwiseTickListener(this);
    public Anticlockwise(Context context) {
        super(context);
        timeFormat = new SimpleDateFormat("mm:ss");
        setOnChronometerTickListener(tickListener);
    }
    /**
     * Both constructors set the mm:ss format and install the tick listener that counts down.
     */
    public Anticlockwise(Context context, AttributeSet attrs) {
        super(context, attrs);
        timeFormat = new SimpleDateFormat("mm:ss");
        setOnChronometerTickListener(tickListener);
    }
    /**
     * Formats currentTime as milliseconds in UTC, so 170 shows 02:50. The zone is set on every
     * call so that a format installed by setTimeFormat is also UTC. Only mm:ss is shown, so 3600
     * displays 00:00.
     */
    final void updateDisplay() {
        if (timeChangeListener != null) {
            timeChangeListener.onTimeChanged(currentTime);
        }
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String format = timeFormat.format(new Date(currentTime * 1000));
        setText(format);
    }
    public void restart() {
        startFrom(-1);
    }
    public void startFrom(long startTime) {
        // -1 is the restart marker: it reuses initialTime instead of replacing it.
        if (startTime == -1) {
            currentTime = initialTime;
        } else {
            currentTime = startTime;
            initialTime = startTime;
        }
        start();//开始
    }
    public void startFromMinutesSeconds(long minutes, long seconds) {
        // Converts to seconds, e.g. 2 and 50 give 170, and only loads that value through setTime.
        setTime(minutes * 60 + seconds);
    }
    public void setTime(long time) {
        this.currentTime = time;//第一步将时间赋值给currentTime
        this.initialTime = time;
        updateDisplay();//显示时间
    }
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // 只在可见时交给父类处理
        if (visibility == VISIBLE) {
            super.onWindowVisibilityChanged(visibility);
        }
    }
    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
        timeChangeListener = listener;
    }
     public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
        timeCompleteListener = listener;
    }
    public void setTimeFormat(String format) {
        timeFormat = new SimpleDateFormat(format);
    }
}
