/*
 * Routes the welcome screen's delayed messages to the activity: what 1000 calls goToNextScreen,
 * 1001 calls openGuide, and any other code is ignored.
 */
package com.cb.a16.guide;

import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {

    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1000:
                activity.goToNextScreen();
                break;
            case 1001:
                activity.openGuide();
                break;
        }
    }
}
