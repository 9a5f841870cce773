/*
 * Checks every second that data is still arriving: if more than 2000 ms have passed since the last
 * packet, it sends abort message 3000; otherwise it reschedules itself.
 */
package com.cb.a16.bloodtest;

class TimeoutChecker implements Runnable {
    final BloodTestFragment fragment;
    TimeoutChecker(BloodTestFragment f) {
        this.fragment = f;
    }
    @Override
    public void run() {
        if (System.currentTimeMillis() - fragment.lastDataTime > 2000L) {
            fragment.handler.sendEmptyMessage(3000);
        } else {
            fragment.handler.postDelayed(fragment.timeOut, 1000);
        }
    }
}
