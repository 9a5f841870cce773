/*
 * Turns band broadcasts into PTT test state. State changes refresh the screen. 'H' data packets
 * are split into ECG and PPG samples, written to files and posted for drawing, and 'B' packets
 * switch the initialized flag on which the countdown and the timeout depend.
 */
package com.cb.wristband.activity;

import android.content.Context;
import android.content.Intent;

import com.cb.health.utils.Logger;

class PttDataReceiver extends android.content.BroadcastReceiver {
    PttDataReceiver(PttTestActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.cb.ble.ACTION_STATE_CHANGED")) {
            Logger.debug("A16-blood", (new StringBuilder("----------\u8fde\u63a5\u72b6\u6001\u6539\u53d8------------")).append(action).toString());
            activity.refreshState();
        }
        if (action.equals("com.cb.ble.ACTION_DATA_UPDATE")) {
            byte rawdata[] = intent.getByteArrayExtra("data");
            if (rawdata == null || rawdata.length == 0)
                return;
            switch (rawdata[0]) {
            case 72: // 'H'
                int i = 0;
                // Every 'H' packet resets startTime, even one that is skipped, and
                // TimeoutCheckRunnable reads startTime to detect a stall in the data.
                activity.startTime = System.currentTimeMillis();
                // Samples are used only after the band sent B 01 and the countdown reached 0. At
                // least 19 bytes are needed because index 18 is read below.
                if (activity.initialized && activity.sampleCount == 0 && rawdata.length >= 19) {
                    byte ecgbytes[] = new byte[6];
                    byte ecgbytebuff[] = new byte[12];
                    // Takes the first byte of each 3-byte group, at indices 1, 4, 7, 10, 13 and
                    // 16, which gives six samples.
                    for (int j = 1; j < rawdata.length - 1 && i < ecgbytes.length; j += 3)
                        ecgbytes[i++] = rawdata[j];

                    // The other two bytes of each group are swapped, low byte first. For example,
                    // rawdata[2]=0x01 and rawdata[3]=0x02 give 0x02, 0x01, which PttEcgDataRunnable
                    // reads as 258.
                    ecgbytebuff[0] = rawdata[3];
                    ecgbytebuff[1] = rawdata[2];
                    ecgbytebuff[2] = rawdata[6];
                    ecgbytebuff[3] = rawdata[5];
                    ecgbytebuff[4] = rawdata[9];
                    ecgbytebuff[5] = rawdata[8];
                    ecgbytebuff[6] = rawdata[12];
                    ecgbytebuff[7] = rawdata[11];
                    ecgbytebuff[8] = rawdata[15];
                    ecgbytebuff[9] = rawdata[14];
                    ecgbytebuff[10] = rawdata[18];
                    ecgbytebuff[11] = rawdata[17];
                    // Pads each sample with a 0 byte. For example, samples {5, 7, ...} become {5,
                    // 0, 7, 0, ...}, 12 bytes in all.
                    byte writebytes[] = new byte[ecgbytes.length * 2];
                    for (int k = 0; k < ecgbytes.length * 2; k++)
                        writebytes[k] = k % 2 != 0 ? 0 : ecgbytes[k / 2];

                    // Data is written and drawn only while both streams exist. Each writer is
                    // checked separately, so a null writer skips only its own file.
                    if (activity.ecgStream != null && activity.ppgStream != null) {
                        if (activity.ecgWriter != null)
                            activity.ecgWriter.append(writebytes, 0, writebytes.length);
                        if (activity.ppgWriter != null)
                            activity.ppgWriter.append(ecgbytebuff, 0, ecgbytebuff.length);
                        activity.uiHandler.post(new PttEcgDataRunnable(this, ecgbytes, writebytes, ecgbytebuff));
                    } else {
                        Logger.debug("A16-blood", "\u5199\u5165\u6587\u4ef6\u5931\u8d25!!!!!!!!!!!!!");
                    }
                }
                break;

            case 66: // 'B'
                if (rawdata.length < 2)
                    break;
                // B 00 clears initialized. If the countdown has already ended, 345600 ends the
                // measurement. During the countdown, the cleared flag makes PttTestHandler stop at
                // zero.
                if (rawdata[1] == 0) {
                    Logger.debug("A16-blood", (new StringBuilder("\u7b2c\u4e8c\u4e2a\u5b57\u8282\u4e3a: ")).append(rawdata[1]).toString());
                    activity.initialized = false;
                    if (activity.sampleCount == 0) {
                        Logger.debug("A16-blood", "second==0,\u5f00\u59cb\u505c\u6b62\u63a5\u6536");
                        activity.uiHandler.sendEmptyMessage(345600);
                    }
                } else
                if (rawdata[1] == 1) {
                    // B 01 sets initialized; any other second byte is ignored.
                    activity.initialized = true;
                    Logger.debug("A16-blood", (new StringBuilder(" \u7b2c\u4e8c\u4e2a\u5b57\u8282\u4e3a : ")).append(rawdata[1]).toString());
                }
                break;
            }
        }
    }

    final PttTestActivity activity;
}
