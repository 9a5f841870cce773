/*
 * Maps the selected spinner position to a sit-monitor interval value. It sends that value through
 * SitMonitorActivity.sendSitMonitorInterval each time the selection changes.
 */
package com.cb.wristband.activity;

import android.view.View;
import android.widget.AdapterView;

class MonitorIntervalSelectListener implements AdapterView.OnItemSelectedListener {
    final SitMonitorActivity activity;

    MonitorIntervalSelectListener(SitMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions map in order to 0, 30, 45, 60 and 90, so the spinner entries must keep that
        // order. For example, position 3 sends 60, and any position above 4 sends nothing.
        switch (position) {
            case 0:
                activity.sendSitMonitorInterval(0);
                break;
            case 1:
                activity.sendSitMonitorInterval(30);
                break;
            case 2:
                activity.sendSitMonitorInterval(45);
                break;
            case 3:
                activity.sendSitMonitorInterval(60);
                break;
            case 4:
                activity.sendSitMonitorInterval(90);
                break;
        }
    }

    /**
     * Clearing the selection sends nothing to the activity.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
