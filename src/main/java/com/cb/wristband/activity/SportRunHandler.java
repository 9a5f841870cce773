/*
 * Handler for SportRunActivity. Message 400 drops other queued 400 messages and refreshes the
 * data, while 3333 and 4444 switch the refresh labels to their updated or not-updated form.
 * SportRunReceiver posts 3333 for state 104 and 4444 for any other state.
 */
package com.cb.wristband.activity;

import android.os.Handler;
import android.os.Message;

class SportRunHandler extends Handler {
    final SportRunActivity activity;

    SportRunHandler(SportRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 400:
                activity.handler.removeMessages(400);
                activity.onRefreshData();
                break;
            case 3333:
                activity.setUpdatedRefreshLabels();
                break;
            case 4444:
                activity.setNotUpdatedRefreshLabels();
                break;
        }
    }
}
