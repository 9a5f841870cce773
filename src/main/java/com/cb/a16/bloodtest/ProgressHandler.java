/*
 * Runs EcgResultFragment's heart rate animation on the thread whose looper created this handler.
 * Message 1 advances one step; any other message is ignored.
 */
package com.cb.a16.bloodtest;

import android.os.Handler;
import android.os.Message;

class ProgressHandler  extends Handler
{
    final EcgResultFragment fragment;

    ProgressHandler(EcgResultFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 1:
            fragment.advanceProgress();
            break;
        }

        super.handleMessage(msg);
    }
}
