/*
 * Shows the pull-to-refresh indicator on MainActivity's refresh layout when run.
 */
package com.cb.wristband.activity;

class RefreshRunnable implements Runnable {
    RefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.refreshLayout.setRefreshing();
    }

    final MainActivity activity;
}
