/*
 * Sends a command with a text payload over BLE as a series of 20-byte packets. The text is encoded
 * as UTF-8 and cut into 15-byte pieces. Each packet carries a fixed first byte, the command, the
 * total payload length and the piece index before the piece itself.
 */
package com.cb.health.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cb.a16.ble.BleManager;

import java.util.concurrent.LinkedBlockingQueue;

public class CommandSender {

    private LinkedBlockingQueue pendingQueue = new LinkedBlockingQueue();
    private BleManager bleManager;

    public CommandSender(Context context) {
        this.bleManager = BleManager.getInstance(context);
    }

    private void sendChunkedCommand(byte cmd, String content) {
        // Null or empty content sends nothing.
        if (content != null && !TextUtils.isEmpty(content)) {
            byte[] contentBytes = null;
            try {
                contentBytes = content.getBytes("utf-8");

                Logger.debug("A16-notify", "cmd: " + cmd + " byte[].toArray : " + ByteUtils.bytesToHex(contentBytes));
            } catch (Exception e) {
                e.printStackTrace();
            }
            int contentLength = contentBytes.length;

            // calculate amount of chunks needed to send
            int chunkAmount = contentLength % 15 == 0 ? (contentLength / 15) : (contentLength / 15 + 1);

            // The total length goes as two bytes, high first: 300 gives 1 and 44.
            byte hlen = (byte) (contentLength >> 8 & 0XFF /* high byte */);
            byte llen = (byte) (contentLength & 0XFF /* low byte */);

            // split into 15 byte chunks and send them
            for (int i = 0; i < chunkAmount; i++) {
                byte[] chunkData = new byte[20]; /* 20 byte packet */

                chunkData[0] = 57;

                chunkData[1] = cmd; // notification type
                chunkData[2] = hlen;
                chunkData[3] = llen;
                chunkData[4] = (byte) i; // chunk index

                // The last piece is zero-padded: for 20 bytes, the second packet holds 5 bytes and
                // 10 zeros.
                byte[] chunk = ByteUtils.copyPadded(contentBytes, i * 15, 15); // chunk buffer
                System.arraycopy(chunk, 0, chunkData, 5, chunk.length);

                bleManager.writeDataToBle(chunkData);
            }
        }
    }

    public void sendCommand(byte cmd, String content) {
        sendChunkedCommand(cmd, content);
    }
}
