/*
 * Delayed task that makes the tip activity's pause icon invisible (4) again after
 * BreathDataRunnable shows it.
 */
package com.cb.wristband.activity;

class HideImageRunnable implements Runnable {
    final BreathDataRunnable runner;

    HideImageRunnable(BreathDataRunnable runner) {
        this.runner = runner;
    }

    public void run() {
        this.runner.tipActivity.pauseIcon.setVisibility(4);
    }
}
