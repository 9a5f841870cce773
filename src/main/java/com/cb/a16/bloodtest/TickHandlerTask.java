/*
 * Forwards the timer's completion to the fragment's handler as message 1000.
 */
package com.cb.a16.bloodtest;

import com.pridalor.mobile.OnTimeCompleteListener;

/**
 * Sends the end of the 60 s measurement through the fragment's handler (message 1000).
 */
class TickHandlerTask implements OnTimeCompleteListener {
    final BloodTestFragment fragment;

    TickHandlerTask(BloodTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeComplete() {
        // The empty message runs on the handler's looper thread instead of the timer's callback
        // thread.
        fragment.handler.sendEmptyMessage(1000);
    }
}
