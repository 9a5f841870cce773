/*
 * Handler that maps message codes to main-screen actions: 100 refreshes data, 101 toggles the
 * notification service, and 222 and 333 mark the pull labels as ready or not ready.
 */
package com.cb.wristband.activity;

import android.os.Handler;
import android.os.Message;

class MainMessageHandler extends Handler
{
    final MainActivity activity;

    MainMessageHandler(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 100:
                // Dropping queued 100 messages first means a burst of refresh requests ends in a
                // single refresh.
                activity.handler.removeMessages(100);
                activity.onRefreshData();
                break;

            case 101:
            	 activity.toggleNotificationService();
            	 break;
            	 
            case 222:
                activity.setPullLabelsReady();
                break;

            case 333:
                activity.setPullLabelsNotReady();
                break;

            default:
                break;
        }
    }
}
