/*
 * Replays a recorded ECG file on screen, spread over the duration passed in the intent. The first
 * onResume calls startPlayback, which opens the file, resets the EcgNative filters and hands the
 * first 8192-byte block to playChunk. playChunk takes 18 bytes per step and feeds each byte
 * through ecg_hbs for heart rate and through Mapping for the waveform. It redraws whenever Mapping
 * reports a full frame, then posts readTask on the main Handler after drawSpace ms. When the data
 * runs out it shows the idle state and posts idleTask. Pause and resume remove or repost readTask
 * and take or drop a full wake lock, and onDestroy cancels all of it.
 */
package com.cb.wristband.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.pridalor.mobile.Anticlockwise;
import com.pridalor.mobile.EcgGraphicView_Ecg;
import com.pridalor.mobile.newECG.EcgNative;
import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ECGplaybackActivity extends BaseActivity {

    private EcgGraphicView_Ecg graphView;

    /** 播放时间. */
    private Anticlockwise timerView;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");// 分秒格式

    /** 播放按钮. */
    private Button playButton;

    /** 心率显示. */
    private TextView heartRateText;
    /**
     * Last rate reported by ecg_hbs; it is kept between samples so Mapping always gets the latest
     * value, and refreshView never shows 0 or 255.
     */
    private int heartRate;

    /** 播放的心电数据. */
    private FileInputStream dataStream;

    /** 总共播放的时长(ms). */
    private long duration;
    /**
     * Decreases by 18 per step and, set against totalBytes, gives the share of the duration still
     * left for the countdown.
     */
    private long remainingBytes;
    private long totalBytes;

    /** 数据播放间隔. */
    private long drawSpace;
    /**
     * Frame written by EcgNative.Mapping; only indices 0 to 2999 are drawn.
     */
    private double[] ecgValues = new double[3001];
    private byte[] buffer = new byte[8224];
    /**
     * One playback step reads at most 18 bytes, and each byte is one sample.
     */
    private byte[] chunk = new byte[18];
    private byte[] hbsOutput = new byte[1];
    /**
     * hbsState is handed to every ecg_hbs call unchanged, so whatever the native side keeps in it
     * persists across steps and blocks; hbsOutput receives a detected rate.
     */
    private short[] hbsState = new short[1];
    private Handler handler = new Handler();
    /**
     * Passed to EcgMapping_init along with the 3000-value frame size.
     */
    private int sampleRate = 250;
    private PowerManager.WakeLock wakeLock;
    /**
     * Makes startPlayback run only on the first onResume; later resumes wait for the button.
     */
    private boolean initialized;
    protected boolean started;
    protected boolean paused;
    /**
     * Posted 10 s after playback ends, and cancelled by acquireWakeLock and onDestroy.
     */
    private Runnable idleTask = new EcgPlaybackStarter(this);
    /**
     * Built lazily for the current block in playChunk and set to null when that block is used up,
     * so the next block gets a fresh task.
     */
    private Runnable readTask;

    /**
     * 绘制心电波形.
     */
    private void updateGraph() {
        if (ecgValues == null) {
            ecgValues = new double[3001];
        }
        // Screen y is 192 - 8 * value, so 0 lands at 192 and 2.5 at 172; x is simply the index.
        for (int i = 0; i < 3000; i++) {
            double tmp = ecgValues[i] * 8;
            graphView.yPoints[i] = (float) (192 - tmp);
            graphView.xPoints[i] = i;
        }
    }

    private void bindViews() {
        graphView = (EcgGraphicView_Ecg) findViewById(R.id.ecgView);

        timerView = (Anticlockwise) findViewById(R.id.timerView);

        playButton = (Button) findViewById(R.id.playButton);

        heartRateText = (TextView) findViewById(R.id.heartRate);
    }

    /**
     * 初始化心电数据的输入流.
     */
    private void initStream() {
        String urlString = getIntent().getStringExtra("url");
        // Without a duration extra, 120000 ms is assumed.
        duration = getIntent().getLongExtra("duration", 120000);

        if (urlString != null) {
            try {
                File file = new File(urlString);
                remainingBytes = file.length();
                totalBytes = remainingBytes;
                // Each 18-byte step gets an equal slice of the duration, e.g. 120000 ms over a
                // 36000-byte file gives 60 ms per step. If the open fails, dataStream stays null
                // and readChunk reports the end straight away.
                drawSpace = (long) (duration * 18.0 / file.length());
                Log.d("lianghuan", "mDrawSpace = " + drawSpace);
                dataStream = new FileInputStream(urlString);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void bindListeners() {
        playButton.setOnClickListener(new EcgPlaybackToggleListener(this));
    }

    final void resumePlayback() {
        acquireWakeLock();
        playButton.setText(R.string.stop);
        paused = false;
        // Posts at once rather than after drawSpace; pausePlayback removed the queued copy, so
        // only one is pending.
        handler.post(readTask);
    }

    final void pausePlayback() {
        releaseWakeLock();
        playButton.setText(R.string.start);
        paused = true;
        handler.removeCallbacks(readTask);
    }

    final void startPlayback() {
        acquireWakeLock();
        // 初始化文件数据的输入流
        initStream();
        // 初始化心电数据波形数组
        ecgValues = new double[3001];
        // 刷新心电图数据
        refreshView();

        heartRateText.setText("");// 显示心率初始化
        playButton.setText(R.string.stop);// 显示按钮
        started = true;
        timerView.setTime(duration / 1000);// 显示时间

        // 初始化心电相关算法
        EcgNative.EcgIni(50);
        EcgNative.EcgMapping_init(3000, sampleRate);

        // 播放第一段数据
        ByteArrayInputStream array = readChunk(dataStream);
        playChunk(array);
    }

    private void showIdle() {
        handler.postDelayed(idleTask, 10000);
        timerView.setTime(0);
        this.started = false;
        this.playButton.setText(R.string.view);
    }

    /**
     * 播放一段心电数据，每次读取18个字节.
     * 
     * @param chunk
     *          要读取的一段心电数据
     */
    void playChunk(ByteArrayInputStream chunk) {
        // Null comes from readChunk at end of file, on a read error, or when no stream was opened.
        if (chunk == null) {
            showIdle();
        } else {
            try {
                int read = chunk.read(this.chunk);
                // 读完这端数据，开始下一段
                if (read == -1) {
                    // The block is used up, so readTask is dropped and the next block is played at
                    // once; the early return skips the countdown for this empty read.
                    readTask = null;
                    playChunk(readChunk(dataStream));
                    return;
                } else {
                    // 读取新的数据到readTask线程中
                    if (readTask == null) {
                        readTask = new EcgStreamParser(this, chunk);
                    }
                    // 延时drawSpace调用readTask线程操作新的数据
                    handler.postDelayed(readTask, drawSpace);
                }

                // UI显示时间
                remainingBytes -= 18;
                // Long arithmetic gives the remaining time, e.g. 18000 of 36000 bytes left with
                // 120000 ms gives 60000 ms. The clock text changes only when that time lies within
                // drawSpace + 1 ms past a whole second, so about once per second.
                double lefttime = remainingBytes * duration / totalBytes;
                if (lefttime >= 0 && (lefttime % 1000) < (drawSpace + 1)) {
                    Log.d("lianghuan", "lefttime = " + lefttime);
                    timerView.setText(timeFormat.format(new Date((long) lefttime)));
                }
                // 对新读取到的心电数据做处理
                for (int i = 0; i < read; i++) {
                    /*
                     * 读取18个心电数据中的一个，进行两步处理，第一步：计算心率 第二步：获取原始心电数据
                     */
                    short ecgV = (short) (this.chunk[i] & 0xff);
                    // 计算心率
                    short tmpE = (short) (ecgV << 3);

                    int ret = EcgNative.ecg_hbs(hbsOutput, tmpE, hbsState);

                    if (ret == 1) {
                        heartRate = hbsOutput[0] & 0xff;
                    }

                    ret = EcgNative.Mapping(heartRate, ecgV, ecgValues);
                    // A return of 1 means a frame is ready, so the graph is redrawn.
                    if (ret == 1) {
                        refreshView();
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 读取一段(最多8192字节)心电数据.
     */
    private ByteArrayInputStream readChunk(FileInputStream dataStream) {
        // Reads up to 8192 bytes into a fresh array. A full block is 455 steps of 18 bytes plus a
        // last read of 2 bytes, since 455 * 18 = 8190.
        if (dataStream == null) {
            return null;
        }
        try {
            byte[] buffer = new byte[8192];
            int len = this.dataStream.read(buffer);
            if (len == -1) {
                return null;
            } else {
                return new ByteArrayInputStream(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_playback);
        // UTC keeps a millisecond count formatted as mm:ss free of the local time-zone offset.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        bindViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (dataStream != null) {
                dataStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (readTask != null) {
            handler.removeCallbacks(readTask);
        }

        handler.removeCallbacks(idleTask);

        releaseWakeLock();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only running playback; since initialized is already set, onResume does not
        // restart it and the user must press play.
        if (started && !paused) {
            pausePlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!initialized) {
            initialized = true;
            startPlayback();
        }

    }

    private void acquireWakeLock() {
        // Any new playback cancels the pending idle task; a lock is created only when none exists.
        handler.removeCallbacks(idleTask);
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, getClass().getCanonicalName());
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    final void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Cleared so the next acquireWakeLock creates and takes a new lock.
        wakeLock = null;
    }

    public void refreshView() {
        updateGraph();
        // 0 and 255 are skipped, leaving the last valid rate on screen.
        if ((heartRate != 255) && (heartRate != 0)) {
            String text = Integer.toString(heartRate);
            heartRateText.setText(text);
        }
        graphView.postInvalidate();
    }

}
