package com.cb.wristband.activity;

import java.io.ByteArrayInputStream;

/**
 * Passes both streams, in this order, to processChunks on whichever thread runs it.
 */
class BloodPlaybackStreamRunnable implements Runnable {
    final BloodPlaybackActivity activity;
    private final ByteArrayInputStream firstStream;
    private final ByteArrayInputStream secondStream;

    BloodPlaybackStreamRunnable(BloodPlaybackActivity paramContext, ByteArrayInputStream paramByteArrayInputStream1, ByteArrayInputStream paramByteArrayInputStream2) {
        this.activity = paramContext;
        firstStream = paramByteArrayInputStream1;
        secondStream = paramByteArrayInputStream2;
    }

    @Override
    public void run() {
        this.activity.processChunks(firstStream, secondStream);
    }
}
