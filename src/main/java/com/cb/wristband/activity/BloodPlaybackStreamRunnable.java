/*
 * Runnable that passes the two byte streams captured at construction to
 * BloodPlaybackActivity.processChunks on whatever thread runs it; each run passes the same two
 * stream objects in the same order.
 */
package com.cb.wristband.activity;

import java.io.ByteArrayInputStream;

class BloodPlaybackStreamRunnable implements Runnable {
    final BloodPlaybackActivity activity;
    private final ByteArrayInputStream firstStream;
    private final ByteArrayInputStream secondStream;

    BloodPlaybackStreamRunnable(BloodPlaybackActivity activity, ByteArrayInputStream firstStream, ByteArrayInputStream secondStream) {
        this.activity = activity;
        this.firstStream = firstStream;
        this.secondStream = secondStream;
    }

    @Override
    public void run() {
        this.activity.processChunks(firstStream, secondStream);
    }
}
