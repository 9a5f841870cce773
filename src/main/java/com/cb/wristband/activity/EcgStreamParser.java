/*
 * Runnable that passes the byte stream it was built with to the activity's playChunk when run;
 * each instance carries exactly one stream.
 */
package com.cb.wristband.activity;

import java.io.ByteArrayInputStream;

class EcgStreamParser implements Runnable
{
    final ECGplaybackActivity activity;
    private final ByteArrayInputStream stream;

    EcgStreamParser(ECGplaybackActivity activity, ByteArrayInputStream stream)
    {
        super();
        this.activity = activity;
        this.stream = stream;
    }

    public void run()
    {
        activity.playChunk(stream);
    }
}
