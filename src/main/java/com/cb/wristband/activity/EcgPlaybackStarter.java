/*
 * Runnable that, when run, asks its ECGplaybackActivity to release its wake lock and does nothing
 * else.
 */
package com.cb.wristband.activity;

class EcgPlaybackStarter implements Runnable
{
    final ECGplaybackActivity activity;

    EcgPlaybackStarter(ECGplaybackActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void run()
    {
        activity.releaseWakeLock();
    }
}
