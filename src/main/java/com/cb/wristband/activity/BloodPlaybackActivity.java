/*
 * Replays a recorded ECG file and a PPG file, named by the ecg_url and ppg_url intent extras, as
 * two traces with a heart-rate readout and a countdown. The first onResume calls startPlayback,
 * which opens both files, sizes the point buffers to the ECG view, initialises the native routines
 * and passes the first 8 KB chunk of each file to processChunks. Each processChunks call takes 12
 * bytes from each chunk and posts playTask, built around the current chunk pair, to run after
 * tickMillis. It then feeds up to six samples through the native heart-rate, mapping and PPG
 * routines and redraws whichever view has new points. When either chunk cannot be read,
 * onPlaybackEnd resets the button and posts timeoutTask. pausePlayback and resumePlayback cancel
 * or repost the pending playTask and release or take a full wake lock.
 */
package com.cb.wristband.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvirix.ppg_ecg.ppg_ecg;
import com.pridalor.mobile.Anticlockwise;
import com.pridalor.mobile.EcgGraphicView;
import com.pridalor.mobile.EcgGraphicView_ppg;
import com.pridalor.mobile.newECG.EcgNative;
import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class BloodPlaybackActivity extends BaseActivity {

    public static float scaleC = 1.2f;
    public static float scaleD = 1.2f;
    public static float scaleE = 1.2f;
    public static float scaleF = 1.2f;

    /**
     * Formats remaining milliseconds as minutes and seconds. onCreate sets it to UTC so the
     * duration is read without any local offset, which in zones with a half-hour offset would
     * otherwise change the minutes.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    /**
     * Delay between playback steps, set in openStreams so that stepping through the whole ECG file
     * 12 bytes at a time takes about 60 seconds.
     */
    private long tickMillis;
    private ImageView iconView;
    private TextView titleView;
    private RelativeLayout clickLayout;
    private EcgGraphicView ecgView;
    private EcgGraphicView_ppg ppgView;
    private Button actionButton;
    private Anticlockwise countdownView;
    private TextView valueView;
    private PowerManager.WakeLock wakeLock;
    private boolean initialized;
    private FileInputStream ecgStream;
    private FileInputStream ppgStream;


    /**
     * Output of EcgNative.Mapping, one value per screen point; allocated in startPlayback at
     * bufferLength.
     */
    private double[] ecgValues;

    /**
     * Initial size only; startPlayback replaces it with EcgGraphicView.pointCount and reallocates
     * the buffers, so the loops that write the views' xPoints and yPoints run over pointCount
     * entries.
     */
    private int bufferLength = 3000;
    /**
     * Screen y of the ECG baseline, set in startPlayback to half the view height plus 16; values
     * are subtracted from it because screen y grows downward.
     */
    public int ecgOffset = 0;
    public double ecgCenter = 0;
    private float[] ecgBuffer = new float[bufferLength];
    private float[] ppgBuffer = new float[bufferLength];
    /**
     * Number of ecgBuffer slots shiftBuffer fills per call; also passed to EcgMapping_init.
     */
    private int windowSize = 100;
    /**
     * Reset to null whenever a chunk is replaced, so the next runnable is built around the new
     * chunk pair.
     */
    private Runnable playTask;
    /**
     * Out-parameters of ppg_ecg.ecg_hbs: singleByte receives a rate when it returns 1, and
     * singleShort receives a value that is queued in ecgSamples.
     */
    private byte[] singleByte = new byte[1];
    private short[] singleShort = new short[1];
    private double[] ppgState = new double[2];
    /**
     * Every reported rate other than 255, in the order found.
     */
    public ArrayList heartRates = new ArrayList();
    /**
     * Values from ecg_hbs collected since the last advanceEcg; shiftBuffer reads at most
     * windowSize of them and advanceEcg then clears the list.
     */
    private ArrayList ecgSamples = new ArrayList();
    private ArrayList pendingSamples = new ArrayList();
    /**
     * One step of input: 12 ECG bytes, of which the first byte of each pair goes into
     * ecgDecimated, and 12 PPG bytes forming six little-endian 16-bit values.
     */
    private byte[] ecgRaw = new byte[12];
    private byte[] ecgDecimated = new byte[6];
    private byte[] ppgRaw = new byte[12];
    private Handler handler = new Handler();
    private int ppgWindow = 100;

    /**
     * True from startPlayback until onPlaybackEnd; onPause only pauses a playback that has
     * started.
     */
    boolean started;

    private Runnable timeoutTask = new PlaybackUpdateTask(this);
    /**
     * ECG bytes not yet consumed; together with totalLength it drives the countdown.
     */
    private long remainingBytes;
    private long totalLength;
    protected boolean paused;
    /**
     * Slots of ecgBuffer filled so far; once it reaches bufferLength, shiftBuffer scrolls instead
     * of appending.
     */
    private int sampleCount;

    /**
     * Reads up to 8192 bytes and wraps exactly the bytes read, so a short final read yields a
     * shorter chunk. It returns null for a null stream, end of file or an IOException, and
     * processChunks treats that as the end of playback.
     */
    private ByteArrayInputStream readChunk(
            final FileInputStream inputStream) {

        if (inputStream != null) {

            byte[] data = new byte[8192];
            try {
                int bytesRead = inputStream.read(data);

                if (bytesRead != -1) {
                    return new ByteArrayInputStream(data, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    final void processChunks(final ByteArrayInputStream input,
                             final ByteArrayInputStream input1) {

        if ((input != null) && (input1 != null)) {

            try {
                // read returns the count, or -1 once the chunk is empty. The last step of a full
                // chunk is short: 8192 = 682 × 12 + 8 leaves 8 bytes.
                int pcm = input.read(ecgRaw);
                int hba = input1.read(ppgRaw);

                for (int i = 0; i < ecgDecimated.length; i++) {
                    ecgDecimated[i] = ecgRaw[i * 2];
                }

                // A chunk that ran dry is replaced from its file and the step retried at once. If
                // the file is at its end, readChunk returns null and the retry ends playback.
                if ((pcm == (-1)) && (hba == (-1))) {
                    playTask = null;
                    processChunks(readChunk(ecgStream),
                            readChunk(ppgStream));
                    return;
                } else if (pcm == -1) {
                    playTask = null;
                    processChunks(readChunk(ecgStream), input1);
                    return;
                } else if (hba == -1) {
                    playTask = null;
                    processChunks(input, readChunk(ppgStream));
                    return;
                } else {
                    if (playTask == null) {
                        playTask = new BloodPlaybackStreamRunnable(this,
                                input, input1);
                    }
                    // The next step is posted before this step's samples are processed, so the
                    // spacing between steps does not grow with the time spent below.
                    handler.postDelayed(playTask, tickMillis);
                }
                short nhr = 0;
                // Only the ECG byte count drives the countdown.
                remainingBytes -= pcm;

                // Maps the remaining fraction of the file onto 60 seconds: with totalLength 72000
                // and 36000 bytes left, lefttime is 30000 ms, shown as 00:30.
                double lefttime = remainingBytes * 60.0 * 1000.0 / totalLength;

                // Updates the label only on steps that land within tickMillis of a whole second,
                // so the text changes about once per second rather than on every step.
                if (lefttime >= 0 && lefttime % 1000 < tickMillis + 1) {
                    Log.d("playback", "lefttime = " + lefttime);
                    countdownView.setText(timeFormat.format(new Date((long) lefttime)));
                }

                // Only the samples read in this step: the last step of a block may be short.
                for (int i = 0; i < Math.min(pcm, hba) / 2; i++) {
                    // byte to short
                    short ecg_mv = (short) (ecgDecimated[i] & 0xff);

                    // HeartRate
                    int hbs = ppg_ecg.ecg_hbs(singleByte, (short) (ecg_mv << 3),
                            singleShort);
                    // ecg_hbs returns 1 when singleByte holds a new rate; a rate of 255 is neither
                    // shown nor stored.
                    if (hbs == 1) {
                        nhr = ((short) (singleByte[0] & 0xff));
                        if (nhr != 255) {
                            String str = Integer.toString(nhr);
                            valueView.setText(str + "");
                            if (heartRates != null) {
                                heartRates.add(nhr);
                            }
                        }

                    }
                    // Every value is queued, whether or not a rate was found; the list grows until
                    // the next advanceEcg.
                    ecgSamples.add(singleShort[0]);


                    // Unsigned little-endian 16-bit value: bytes 0x34 then 0x12 give 0x1234 =
                    // 4660.
                    int ppg_mv = ((ppgRaw[i * 2 + 1] & 0xff) * 256)
                            + (ppgRaw[i * 2] & 0xff);
                    if (ppgBuffer == null) {
                        return;
                    }

                    int ppgdata = ppg_ecg.ppg_draw(ppg_mv, ppgBuffer,
                            ppgState);
                    // nhr is the rate found earlier in this step, or 0 if none; Mapping fills
                    // ecgValues and returns 1 when there is something to draw.
                    int isResult = EcgNative.Mapping(nhr, ecg_mv, ecgValues);
                    if (isResult == 1) {
                        Log.d("test", "whithwhith=" + ecgValues[0]);

                        // A first value of 0 selects the scrolling trace built from ecgSamples;
                        // any other value draws the mapped ecgValues directly.
                        if (ecgValues[0] == 0) {

                            advanceEcg();
                        } else {
                            redrawEcg();
                        }
                    }

                    if (ppgdata == 1) {
                        redrawPpg();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // A null chunk on either side ends playback.
            onPlaybackEnd();
        }
    }


    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        clickLayout = (RelativeLayout) findViewById(R.id.layout_right_icon);
        iconView = (ImageView) findViewById(R.id.iv_action_back);
        ecgView = (EcgGraphicView) findViewById(R.id.ecg_graphic_view);
        ppgView = (EcgGraphicView_ppg) findViewById(R.id.ecg_graphic_view_ppg);
        actionButton = (Button) findViewById(R.id.btn_test_action);
        valueView = (TextView) findViewById(R.id.tv_test_value);
        countdownView = (Anticlockwise) findViewById(R.id.tv_test_countdown);
    }

    private void showInitialState() {
        titleView.setText(R.string.history_play);
        iconView.setImageResource(R.drawable.icon_back);
    }

    /**
     * A missing or empty path leaves that stream null.
     */
    private void openStreams() {
        String ecgAudioFilePath = getIntent().getStringExtra("ecg_url");
        String ppgAudioFilePath = getIntent().getStringExtra("ppg_url");
        try {
            if (!TextUtils.isEmpty(ecgAudioFilePath)) {
                File file = new File(ecgAudioFilePath);
                totalLength = remainingBytes = file.length();
                // Each step consumes 12 bytes, so a 72000-byte file gives 6000 steps of 10 ms, 60
                // s in all. The cast truncates: for 100000 bytes the 7.2 ms delay becomes 7 ms and
                // playback takes about 58 s.
                tickMillis = (long) (1000.0 * 60 * 12 / file.length());
                ecgStream = new FileInputStream(file);
            }

            if (!TextUtils.isEmpty(ppgAudioFilePath)) {
                File file = new File(ppgAudioFilePath);
                ppgStream = new FileInputStream(file);
            }
        } catch (IOException e) {
            // streams stay null, so playback ends right away
        }
    }

    private void setListeners() {
        clickLayout.setOnClickListener(new PlaybackBackListener(this));
        actionButton.setOnClickListener(new BloodPlaybackClickListener(this));
    }

    /**
     * Posts the pending step at once rather than after tickMillis; the runnable still holds its
     * chunk pair, so playback continues where it stopped.
     */
    final void resumePlayback() {
        acquireWakeLock();
        actionButton.setText(R.string.test_pause);
        paused = false;
        handler.post(playTask);
    }

    /**
     * Cancels the pending step without discarding playTask, so resumePlayback can post it again.
     */
    final void pausePlayback() {
        releaseWakeLock();
        actionButton.setText(R.string.test_play);
        paused = true;
        handler.removeCallbacks(playTask);
    }

    /**
     * Draws the mapped values scaled by 8 around ecgOffset: in a 400-pixel view ecgOffset is 216,
     * so a value of 5 lands at y 176.
     */
    private void refreshEcgPoints() {

        for (int i = 0; i < bufferLength; i++) {
            ecgView.yPoints[i] = (float) ecgOffset - (float) (ecgValues[i] * 8.0);
            ecgView.xPoints[i] = i;
        }
    }



    /**
     * Zeroes the countdown, marks playback stopped and schedules timeoutTask ten seconds later;
     * acquireWakeLock and onDestroy cancel that task.
     */
    private void onPlaybackEnd() {
        countdownView.setTime(0L);
        handler.postDelayed(timeoutTask, 10000);
        started = false;
        actionButton.setText(R.string.test_start);
    }

    /**
     * Places PPG values below three quarters of the view height, halved: in a 400-pixel view a
     * value of 100 is drawn at y 250.
     */
    private void refreshPpgPoints() {
        for (int i = 0; i < bufferLength; i++) {
            ppgView.yPoints[i] = ((EcgGraphicView_ppg.viewHeight * 3 / 4) - ppgBuffer[i] / 2.0f);
            ppgView.xPoints[i] = i;
        }
    }

    /**
     * Draws ecgBuffer unscaled against the same baseline as the mapped trace.
     */
    private void refreshEcgBuffer() {
        for (int i = 0; i < ecgBuffer.length; i++) {
            float vh = ecgBuffer[i];
            ecgView.yPoints[i] = ecgOffset - vh;
            ecgView.xPoints[i] = i;
        }
    }

    /**
     * Keeps the screen on while playing; it creates and acquires a lock only when none is held, so
     * repeated calls do not stack acquisitions.
     */
    private void acquireWakeLock() {
        // Starting or resuming cancels a timeoutTask left over from an earlier end.
        handler.removeCallbacks(timeoutTask);
        if (wakeLock == null) {
            wakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
                    .newWakeLock(
                            PowerManager.FULL_WAKE_LOCK,
                            getClass().getCanonicalName());
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    final void releaseWakeLock() {
        if ((wakeLock != null) && (wakeLock.isHeld())) {
            wakeLock.release();
        }
        // Cleared so the next acquireWakeLock builds a new lock.
        wakeLock = null;
    }

    /**
     * Buffers are sized before the first draw, and the native routines are initialised before
     * processChunks feeds them samples.
     */
    protected void startPlayback() {
        acquireWakeLock();
        openStreams();
        bufferLength = EcgGraphicView.pointCount;
        ecgBuffer = new float[bufferLength];
        ppgBuffer = new float[bufferLength];
        ecgValues = new double[bufferLength];
        // Restarts the initial fill of ecgBuffer; ecgSamples is still empty here, so advanceEcg
        // only draws the zeroed buffer.
        sampleCount = 0;
        advanceEcg();
        redrawPpg();
        valueView.setText("");
        actionButton.setText(R.string.test_pause);
        started = true;
        countdownView.setTime(60L);
        ppg_ecg.EcgIni(50);
        EcgNative.EcgMapping_init(bufferLength, windowSize);
        ppg_ecg.ppg_init(EcgGraphicView_ppg.viewWidth, EcgGraphicView_ppg.viewHeight - 64, ppgWindow);
        // In a 400-pixel view the ECG baseline is 216 and ecgCenter is 176.
        ecgOffset = (EcgGraphicView.viewHeight / 2) + 16;
        ecgCenter = (EcgGraphicView.viewHeight / 2) - 24;
        refreshEcgBuffer();
        refreshPpgPoints();
        ecgView.postInvalidate();
        ppgView.postInvalidate();
        processChunks(readChunk(ecgStream),
                readChunk(ppgStream));
    }
    public void redrawEcg() {
        refreshEcgPoints();
        ecgView.postInvalidate();
    }



    /**
     * While the buffer is filling, queued values are appended at sampleCount, one slot each, up to
     * windowSize per call. Each value is divided by 4 as an int before conversion to float, so -7
     * becomes -1.
     */
    public void shiftBuffer() {
        if (sampleCount < bufferLength) {
            for (int i = 0; i < this.windowSize; i++) {
                if (sampleCount >= bufferLength) {
                    i++;
                    for (int j = this.windowSize - i; j < bufferLength; j++) {
                        ecgBuffer[j - this.windowSize + i] = ecgBuffer[j];
                    }
                    int j = bufferLength - (this.windowSize - i);
                    while (j < bufferLength) {
                        for (int k = 0; k < this.windowSize - i; k++) {
                            if (this.ecgSamples.size() > i) {
                                float s = ((Short) this.ecgSamples.get(i)).shortValue() / 4;

                                ecgBuffer[j] = s;
                                i++;
                            }
                            j++;
                        }
                    }
                } else if (this.ecgSamples.size() > i) {
                    float s = ((Short) this.ecgSamples.get(i)).shortValue() / 4;

                    ecgBuffer[sampleCount] = s;
                    sampleCount++;
                }
            }
            return;
        }
        // Full buffer: with bufferLength 3000 and windowSize 100, slots 100 to 2999 move to 0 to
        // 2899, and slots 2900 to 2999 take queued values 0 to 99. Tail slots with no queued value
        // keep their previous contents.
        int i2 = this.windowSize;
        while (i2 < bufferLength) {
            ecgBuffer[i2 - this.windowSize] = ecgBuffer[i2];
            i2++;
        }
        int j = bufferLength - this.windowSize;
        // The outer loop body runs once, because the inner loop already advances j by windowSize
        // up to bufferLength.
        while (j < bufferLength) {
            for (i2 = 0; i2 < this.windowSize; i2++) {
                if (this.ecgSamples.size() > i2) {
                    float s = ((Short) this.ecgSamples.get(i2)).shortValue() / 4;

                    ecgBuffer[j] = s;
                }
                j++;
            }
        }
    }

    public void redrawPpg() {
        refreshPpgPoints();
        ppgView.postInvalidate();
    }



    /**
     * Moves queued values into the scrolling buffer, then drops the whole queue, including any
     * values beyond windowSize, and redraws.
     */
    public void advanceEcg() {
        shiftBuffer();
        ecgSamples.clear();
        refreshEcgBuffer();
        ecgView.postInvalidate();
    }
    /**
     * Only binds views and listeners; playback starts from the first onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);
        // This must run before the formatter is first used.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        bindViews();
        showInitialState();
        setListeners();
    }

    /**
     * Closes both files and cancels timeoutTask; failures while closing are ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (ecgStream != null) {
                ecgStream.close();
            }
            if (ppgStream != null) {
                ppgStream.close();
            }
        } catch (Exception e) {
        }
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Releases the wake lock even when nothing is playing; pausePlayback runs only for a started,
     * unpaused playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        releaseWakeLock();
        if (started && !paused) {
            pausePlayback();
        }
    }

    /**
     * Starts playback on the first call only; later returns leave playback as onPause left it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!initialized) {
            initialized = true;
            startPlayback();
        }
    }


}
