/*
 * Gives the inherited DfuBaseService the activity that its progress notification opens; all the
 * update work itself comes from DfuBaseService.
 */
package com.cb.a16.BleDfu;

import android.app.Activity;

import com.cb.ble.dfu.DfuBaseService;

/**
 * Service that performs the DFU firmware update.
 */
public class DfuService extends DfuBaseService {


    @Override
    protected Class<? extends Activity> getNotificationTarget() {
		/*
		 * NotificationActivity is the target so that tapping the notification
		 * leads back into the app through its own task.
		 */
        return NotificationActivity.class;
    }

}
