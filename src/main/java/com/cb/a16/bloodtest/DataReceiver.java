/*
 * Decodes the wristband's BLE broadcasts for a BloodTestFragment and writes straight into its
 * fields. A 0x42 packet reports whether the device is ready. A 0x48 packet carries six ECG bytes
 * and six 16-bit PPG values; once the countdown is over and the device is ready, these are
 * recorded to the three buffers, fed to the native heart rate, mapping and PPG drawing routines,
 * and drawn. The unregister action removes this receiver through the fragment.
 */
package com.cb.a16.bloodtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alvirix.ppg_ecg.ppg_ecg;
import com.pridalor.mobile.newECG.EcgNative;
import com.cb.health.utils.Logger;

class DataReceiver extends BroadcastReceiver {
    final BloodTestFragment fragment;

    DataReceiver(BloodTestFragment btFragment) {
        fragment = btFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The actions are tested independently rather than as a chain, and one intent matches at
        // most one of them.
        if (action.equals("com.norrifen.unregister")) {
            fragment.unregisterDataReceiver();
        }
        if (action.equals("com.cb.ble.ACTION_STATE_CHANGED")) {
            Logger.debug("A16-blood","--------连接状态改变------------"+action);
        }
        if (action.equals("com.cb.ble.ACTION_DATA_UPDATE")) {
            byte[] rawData = intent.getByteArrayExtra("data");
            // Empty packets are ignored, and the first byte selects the packet type.
            if (rawData == null || rawData.length == 0) {
                return;
            }
            switch (rawData[0]) {
                case 0x42:
                    if (rawData.length < 2) {
                        break;
                    }
                    int onebyte = rawData[1];
                    Log.d("blood_debug", "onebyte = " + onebyte);
                    // A zero status after the countdown has ended means the device stopped during
                    // a run, so message 3000 aborts it; during the countdown it only clears the
                    // ready flag.
                    if (onebyte == 0) {
                        fragment.deviceReady = false;
                        if (fragment.countdown == 0) {
                            fragment.handler.sendEmptyMessage(3000);
                        }
                    } else {
                        fragment.deviceReady = true;
                    }
                    break;
                case 0x48://血压给出的值
                    // Updated for every data packet, even before recording starts, so
                    // TimeoutChecker only reacts to gaps in the stream itself.
                    fragment.lastDataTime = System.currentTimeMillis();
                    // 19 bytes is the smallest packet that holds six 3-byte groups after the type
                    // byte.
                    if (fragment.deviceReady && fragment.countdown == 0 && rawData.length >= 19) {
                        byte[] ecgData = new byte[6];
                        byte[] ppgData = new byte[12];
                        // Groups are laid out as [ecg, ppgHigh, ppgLow] starting at index 1, so
                        // the ECG bytes come from indexes 1, 4, 7, 10, 13 and 16.
                        for (int i = 1, count = 0; i < rawData.length - 1 && count < ecgData.length; i += 3) {
                            ecgData[count] = rawData[i];
                            count++;
                        }

                        // Widens each ECG byte to a little-endian 16-bit value with a zero high
                        // byte, the format computeBloodPressure reads back.
                        byte[] ecgData_16l = new byte[ecgData.length * 2];
                        for (int i = 0; i < ecgData.length * 2; i++) {
                            if (i % 2 == 0) {
                                ecgData_16l[i] = ecgData[i / 2];
                            } else {
                                ecgData_16l[i] = 0x00;
                            }
                        }

                        // PPG arrives high byte first and is stored low byte first:
                        // rawData[2]=0x01 and rawData[3]=0x2C become {0x2C, 0x01}, which is 300.
                        ppgData[0] = rawData[3];
                        ppgData[1] = rawData[2];
                        ppgData[2] = rawData[6];
                        ppgData[3] = rawData[5];
                        ppgData[4] = rawData[9];
                        ppgData[5] = rawData[8];
                        ppgData[6] = rawData[12];
                        ppgData[7] = rawData[11];

                        ppgData[8] = rawData[15];
                        ppgData[9] = rawData[14];
                        ppgData[10] = rawData[18];
                        ppgData[11] = rawData[17];

                        // These ints decode the reordered pairs into one tab-separated text line
                        // per sample: the ECG value, then the PPG value.
                        int ecg0 = ecgData[0] & 0xff;
                        int ppg0 = ((int) (ppgData[1] & 0xff) << 8) | (ppgData[0] & 0xff);
                        int ecg1 = ecgData[1] & 0xff;
                        int ppg1 = ((int) (ppgData[3] & 0xff) << 8) | (ppgData[2] & 0xff);
                        int ecg2 = ecgData[2] & 0xff;
                        int ppg2 = ((int) (ppgData[5] & 0xff) << 8) | (ppgData[4] & 0xff);
                        int ecg3 = ecgData[3] & 0xff;
                        int ppg3 = ((int) (ppgData[7] & 0xff) << 8) | (ppgData[6] & 0xff);
                        int ecg4 = ecgData[4] & 0xff;
                        int ppg4 = ((int) (ppgData[9] & 0xff) << 8) | (ppgData[8] & 0xff);
                        int ecg5 = ecgData[5] & 0xff;
                        int ppg5 = ((int) (ppgData[11] & 0xff) << 8) | (ppgData[10] & 0xff);
                        StringBuilder s = new StringBuilder();
                        String elStr = s
                                .append(ecg0).append("\t\t").append(ppg0).append("\r\n")
                                .append(ecg1).append("\t\t").append(ppg1).append("\r\n")
                                .append(ecg2).append("\t\t").append(ppg2).append("\r\n")
                                .append(ecg3).append("\t\t").append(ppg3).append("\r\n")
                                .append(ecg4).append("\t\t").append(ppg4).append("\r\n")
                                .append(ecg5).append("\t\t").append(ppg5).append("\r\n")
                                .toString();
                        byte[] txtwrite = elStr.getBytes();
                        if (fragment.textWriter != null) {
                            fragment.textWriter.append(txtwrite, 0, txtwrite.length);
                        }
                        if (fragment.ecgWriter != null) {
                            fragment.ecgWriter.append(ecgData_16l, 0, ecgData_16l.length);
                        }

                        if (fragment.ppgWriter != null) {
                            fragment.ppgWriter.append(ppgData, 0, ppgData.length);
                        }

                        // heart keeps the last rate found in this packet and is passed to Mapping;
                        // it stays 0 until ecg_hbs reports one.
                        short heart  = 0 ;// 心率值
                        for (int i = 0; i < ecgData.length; i++) {
                            short val = (short) (ecgData[i] & 0xff);
                            // An ECG byte of 100 becomes 800 before heart rate analysis.
                            int msl_data31 = val << 3;//在进行心率分析前将传入的数据左移3位
                            int hb1 = ppg_ecg.ecg_hbs(fragment.ecgHbOutBytes, (short) msl_data31, fragment.hbOut);
                            // A return of 1 means a new rate is in ecgHbOutBytes[0], and 255 is
                            // skipped as no rate.
                            if (hb1 == 1) {
                                heart = ((short) (fragment.ecgHbOutBytes[0] & 0xff));
                                if (heart != 255) {
                                    String heartStr = Integer.toString(heart);
                                    fragment.heartRateText.setText(heartStr + "");
                                    if (fragment.heartRates != null) {
                                        fragment.heartRates.add(Short.valueOf(heart));
                                    }
                                }
                            }
                            // hbOut[0] is queued for every sample, whether or not a rate was
                            // found.
                            fragment.hbSamples.add((short)  fragment.hbOut[0]);
                            // Same value as the matching ppgN above, rebuilt from the reordered
                            // bytes.
                            int ppgPoint = (ppgData[2 * i + 1] & 0xff) * 256 + (ppgData[2 * i] & 0xff);
                            // onDestroyView nulls ppgValues; stopping here avoids drawing into
                            // views that have been released.
                            if (fragment.ppgValues == null) {
                                break;
                            }

                            int drawFlag = ppg_ecg.ppg_draw(ppgPoint, fragment.ppgValues, fragment.ppgResult);
                            int mappingoutflag = EcgNative.Mapping(heart, val, fragment.mappingOut);
                            if (mappingoutflag == 1) {
                                Log.d("test", "whithwhith=" + fragment.mappingOut[0]);
                                // A zero first mapped value sends the filtered samples through
                                // resetEcgBuffer; otherwise the mapped window is drawn.
                                if (fragment.mappingOut[0] == 0.0) {
                                    fragment.resetEcgBuffer();
                                } else {
                                    fragment.refreshEcgView();
                                }
                            }


                            //PPG波形描点显示到屏幕
                            if (drawFlag == 1) {
                                //对ppgView的点进行循环赋值
                                fragment.refreshPpgView();
                            }

                        }//心率点描点结束
                    }

                    break;
            }
        }
    }
}
