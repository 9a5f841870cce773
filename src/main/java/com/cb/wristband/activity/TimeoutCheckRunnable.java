package com.cb.wristband.activity;

/**
 * Checks for a data stall once per second during the test. If more than 2000 ms have passed since
 * the last 'H' packet set startTime, it sends 345600. For example, 12,500 minus 10,000 gives
 * 2,500, which triggers it.
 */
class TimeoutCheckRunnable implements Runnable {
    TimeoutCheckRunnable(PttTestActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (System.currentTimeMillis() - activity.startTime > 2000L)
            activity.uiHandler.sendEmptyMessage(345600);
        else
            activity.uiHandler.postDelayed(activity.timeoutTask, 1000L);
    }

    final PttTestActivity activity;
}
