/*
 * Receives the uploaded head image URL from FileUploadTask as message 123, keeps it in lastValue
 * and passes it to updateHeadUrl. Other message codes are ignored.
 */
package com.cb.wristband.activity;

import com.cb.health.utils.Logger;

class HeadUrlHandler extends android.os.Handler {
    HeadUrlHandler(MeActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(android.os.Message message) {
        switch (message.what) {
        case 123: 
            activity.lastValue = (String)message.obj;
            Logger.debug("A16-me", (new StringBuilder("message  headurl: ")).append(activity.lastValue).toString());
            activity.updateHeadUrl(activity.lastValue);
            break;
        }
    }

    final MeActivity activity;
}
