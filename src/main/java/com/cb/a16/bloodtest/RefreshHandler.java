/*
 * Runs HeartRateFragment's refresh steps on the handler's thread. Message 300 clears any other
 * pending 300 before calling connectAndFetchData, so a timeout and a data update produce one run.
 * Message 10000 shows the waiting labels and 20000 the ready labels. Other messages are ignored.
 */
package com.cb.a16.bloodtest;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final HeartRateFragment owner;

    RefreshHandler(HeartRateFragment heartratefragment) {
        super();
        owner = heartratefragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 300:
                owner.handler.removeMessages(300);
                owner.connectAndFetchData();
            	
                break;

            case 10000:
                owner.setWaitingLabels();
                break;
            case 20000:
                owner.setReadyLabels();
                break;

        }
    }
}
