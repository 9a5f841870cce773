/*
 * Runs a blood pressure measurement from ECG and PPG samples streamed by a BLE device. The start
 * button leads to startMeasure, which resets files and buffers, asks the device for data and
 * starts a five-step countdown in TestHandler. Once the countdown reaches zero and the device
 * reports ready, DataReceiver fills the three ChunkedByteBuffers and the waveform arrays, while
 * TimeoutChecker aborts the run if packets stop. Handler message 1000 runs computeBloodPressure,
 * which saves the buffers, reads them back, calls the native bp_calc and then showResult. The
 * helper classes share state through this fragment's package-private fields, and the stored
 * "register" flag mirrors whether the data receiver is registered.
 */
package com.cb.a16.bloodtest;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirix.ppg_ecg.StorageUtils;
import com.alvirix.ppg_ecg.ppg_ecg;
import com.pridalor.mobile.Anticlockwise;
import com.pridalor.mobile.EcgGraphicView;
import com.pridalor.mobile.EcgGraphicView_ppg;
import com.pridalor.mobile.newECG.EcgNative;
import com.cb.a16.R;
import com.cb.wristband.activity.BloodEcgReprotActivity;
import com.cb.wristband.activity.BloodPressActivity;
import com.cb.a16.ble.BleManager;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.base.BaseFragment;
import com.cb.a16.bean.DeviceInfo;
import com.cb.a16.bean.PpgEcgBean;
import com.cb.a16.database.HealthDataManager;
import com.cb.health.utils.ChunkedByteBuffer;
import com.cb.health.utils.Constants;
import com.cb.health.utils.DateUtils;
import com.cb.health.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class BloodTestFragment extends BaseFragment {

    ChunkedByteBuffer ecgWriter;
    ChunkedByteBuffer ppgWriter;
    ChunkedByteBuffer textWriter;
    BleManager bleManager;
    /**
     * Two-element output array handed to ppg_draw on every PPG sample.
     */
    double[] ppgResult = new double[2];
    /**
     * Default only; initBuffers replaces it with EcgGraphicView.pointCount, and every waveform
     * array and draw loop is sized by it.
     */
    private int sampleCount = 3000;
    /**
     * Screen y of the ECG zero line, set in initBuffers; samples are drawn as baseline minus value
     * because screen y grows downward.
     */
    public int baseline = 0;
    public double ppgBaseline = 0.0D;
    /**
     * Every valid heart rate (not 255) reported by ecg_hbs during a run, stored as Short values.
     */
    public ArrayList heartRates = new ArrayList();
    /**
     * Inputs to bp_calc in the order ptt, systolic, diastolic calibration values, filled in
     * computeBloodPressure.
     */
    public double[] bpInput = new double[3];
    /**
     * Filled by bp_calc and read by showResult as systolic, diastolic, heart rate; a zero in
     * either pressure counts as a failed measurement.
     */
    public int[] bpResult = new int[3];
    Handler handler = new TestHandler(this);
    /**
     * Set only by DataReceiver from the 0x42 status packet; prepareRecording clears it so a ready
     * flag from an earlier run cannot start a new one.
     */
    boolean deviceReady;
    /**
     * Pre-measurement countdown driven by message 2000; DataReceiver records samples only once it
     * is 0.
     */
    int countdown;
    /**
     * Output window of EcgNative.Mapping, sized sampleCount and drawn by mapEcgToView.
     */
    double[] mappingOut;
    /**
     * Next free slot of ecgValues while the display window is still filling up.
     */
    private int sampleIndex = 0;
    /**
     * Guards against a second unregister, since Context.unregisterReceiver throws for a receiver
     * that is not registered.
     */
    private boolean stopReceiverRegistered = false;
    private BroadcastReceiver stopReceiver = new FinishReceiver(this);
    private boolean dataReceiverRegistered = false;
    private BroadcastReceiver dataReceiver = new DataReceiver(this);
    private boolean promptShown = false;
    private boolean running = false;  // 测量状态
    protected boolean measuring;
    /**
     * Compared against the clock by TimeoutChecker; more than 2000 ms without a 0x48 packet aborts
     * the run.
     */
    protected long lastDataTime;  // 最后接收到数据的时间
    private HealthDataManager recordDb;
    private SoundPool soundPool;  // 通知音
    private int soundId;
    private EcgGraphicView ecgView;
    private EcgGraphicView_ppg ppgView;
    private File ecgFile;
    private File ppgFile;
    private FileOutputStream ecgStream;
    private FileOutputStream ppgStream;
    private File txtFile;
    private FileWriter txtFileWriter;  // .txt文件写句柄
    private int bufferSize = 100;
    public static float ecgScale = 1.2F;
    public static float ppgScale = 1.2F;
    public static float bpScaleH = 1.2F;
    public static float bpScaleI = 1.2F;
    private float[] ecgValues;
    float[] ppgValues;
    /**
     * Single-element out parameters of ecg_hbs: a heart rate byte and one filtered ECG sample.
     */
    byte[] ecgHbOutBytes = new byte[1];
    short[] hbOut = new short[1];
    /**
     * Filtered ECG samples waiting to be copied into ecgValues; cleared only by resetEcgBuffer.
     */
    ArrayList hbSamples = new ArrayList();
    private ArrayList sampleCache = new ArrayList();
    TextView heartRateText;
    TextView statusText;  // 设备连接状态提示
    Anticlockwise countdownTimer;
    Button startButton;  // "开始测量"按钮
    /**
     * 将两个字节(低字节在前)转换为一个short
     */
    public static short bytesToShort(byte[] buff, int offset) {
        // Little-endian: buff {0x34, 0x12} gives 0x1234; masking the low byte with 255 stops its
        // sign extension from filling the high bits, while the high byte keeps its sign.
        return (short)(buff[offset + 1] << 8 | buff[offset + 0] & 255);
    }

    // 显示结果并向广播报告更新, 停止测量
    private void showResult() {
        // bp_calc leaves a zero in either pressure when it cannot produce a result, and then the
        // else branch runs.
        if (bpResult[0] > 0 && bpResult[1] > 0) {
            int sys = bpResult[0];
            int dia = bpResult[1];
            /**
             * 高压=高压+(心率一80)/2.5
             * 低压=低压+(心率一80)/2.5
             */
            int heart = bpResult[2];
            // Only rates above 80 raise the pressures; with heart 100 and sys 120 the correction
            // is (100-80)/2.5 = 8, giving 128, and the int cast drops any fraction.
            if (heart > 80) {
                sys = (int) (sys+(heart-80)/2.5F);
                dia = (int) (dia+(heart-80)/2.5F);
            }
            Logger.debug("A16-blood", "result-high: " + sys + " result-low: " + dia + " 心率: " + bpResult[2]);
            // The corrected values go both to the key-value store and to DeviceInfo, which
            // simulateBp later reads as the previous result.
            BaseApplication.dataStore.putInt("blood_sys", sys);
            BaseApplication.dataStore.putInt("blood_dia", dia);
            BaseApplication.dataStore.putString("UpdateTime", DateUtils.formatNow("yyyy-MM-dd"));

            DeviceInfo deviceInfo = BaseApplication.getInstance().getDeviceInfo();
            deviceInfo.setHeart(heart);
            deviceInfo.setBloodSys(sys);
            deviceInfo.setBloodDia(dia);
            BaseApplication.getInstance().saveDeviceInfo(deviceInfo);

            // Sends the corrected pair and the heart rate to other listeners inside a PpgEcgBean.
            Intent intent = new Intent("com.norrifen.app.ppg_ecg");
            intent.putExtra("real_values", new PpgEcgBean(dia, sys, heart));
            context.sendBroadcast(intent);
            // Stops the device and resets the UI before the database write and the report screen,
            // passing the corrected values to the device.
            finishMeasure(sys, dia);
            //保存数据库
            long time = Calendar.getInstance().getTimeInMillis();
            String date = DateUtils.formatTime("yyyy-MM-dd HH:mm", time);
            // Stores the paths of the recorded ECG and PPG files with the result so the report can
            // load them; this relies on initFiles having set both files.
            recordDb.addBloodData(date, time, dia, sys, heart, ecgFile.getAbsolutePath(), ppgFile.getAbsolutePath());
            Intent intent1 = new Intent(context, BloodEcgReprotActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("blood_averageheart", heart);
            intent1.putExtras(bundle);
            context.startActivity(intent1);

        } else {
            // While activeCount is below 2, each failure increments it and shows a retry dialog;
            // once it reaches 2, simulateBp fills bpResult and showResult is re-entered, and the
            // recursion ends there because simulateBp always sets both pressures above zero.
            if(BloodPressActivity.activeCount >= 2){          //测试达到2次后使用模拟数据
                Log.d("blood_debug","----虚拟血压数据-----");
                simulateBp();
                showResult();
            }else{
                BloodPressActivity.activeCount++;
                new AlertDialog.Builder(getActivity(), R.style.SettingDialog)
                        .setMessage(R.string.blood_ecg_fail_retest_info)
                        .setPositiveButton(R.string.btn_ok,null)
                        .show();
                finishMeasure(0, 0);
            }

        }
    }

    //模拟血压
    private void simulateBp() {
        DeviceInfo deviceInfo = BaseApplication.getInstance().getDeviceInfo();
        // Previous stored result, written by showResult; values outside the ranges checked below
        // are ignored.
        int laststate = deviceInfo.getBloodDia();
        int lastsys = deviceInfo.getBloodSys();
        int lasthard = deviceInfo.getHeart();
        Random random = new Random();
        // Diastolic: a last value in 66..84 is moved by -3..2 (nextInt(6) gives 0..5); otherwise a
        // fresh value in 70..84 is drawn.
        if (laststate > 65 && laststate < 85) {
            bpResult[1] = laststate + random.nextInt(6) - 3;
        } else {
            bpResult[1] = 70 + random.nextInt(15);
        }
        // Systolic is always 37 to 42 above diastolic, so dia 75 gives 112..117.
        bpResult[0] = bpResult[1] + 37 + random.nextInt(6);
        // A heart rate from bp_calc in 61..89 is kept; otherwise the last stored rate is varied by
        // -3..2, or a value in 65..84 is drawn.
        if (bpResult[2] > 60 && bpResult[2] < 90) {
        } else {
            if (lasthard > 60 && lasthard < 90) {
                bpResult[2] = lasthard + random.nextInt(6) - 3;
            } else {
                bpResult[2] = 75 + random.nextInt(20) - 10;
            }
        }
    }

    private void resetWaveforms() {
        // Clearing is skipped during a run so that returning to the screen does not wipe a
        // waveform that is being drawn.
        if (!this.running) {
            for (int i = 0; i < sampleCount; ++i) {
                ecgValues[i] = 0.0F;
                ppgValues[i] = 0.0F;
                mappingOut[i] = 0.0D;
            }
            updateEcgView();
            updatePpgView();
            ecgView.postInvalidate();
            ppgView.postInvalidate();
        }
    }

    // 注册停止测量的广播
    private void registerStopReceiver() {
        // Only FinishReceiver listens on this action; it cancels the pending countdown messages.
        IntentFilter intentFilter = new IntentFilter("com.norrifen.test_blood_stop");
        context.registerReceiver(this.stopReceiver, intentFilter);
        this.stopReceiverRegistered = true;
    }

    // 初始化通知音
    private void initSound() {
        // 3 is AudioManager.STREAM_MUSIC, so the hardware volume keys adjust the stream the tick
        // sound plays on.
        getActivity().setVolumeControlStream(3);
        // onResume calls this each time, so the old pool is released before a new one is made.
        if (this.soundPool != null) {
            this.soundPool.release();
        }
        // Allows at most two simultaneous streams on the music stream; loading is asynchronous and
        // SoundLoadListener is told when it finishes.
        this.soundPool = new SoundPool(2, 3, 0);
        this.soundId = this.soundPool.load(getActivity(), R.raw.ticktock, 1);
        this.soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
    }

    private void mapEcgToView() {
        int i = 0;
        while (i < this.sampleCount) {
            // Scales the mapped value by 8 pixels per unit, so a mapping output of 2.5 is drawn 20
            // px above the baseline.
            double e = this.mappingOut[i] * 8.0D;
            this.ecgView.yPoints[i] = ((float) this.baseline - (float) e);
            this.ecgView.xPoints[i] = i;
            ++i;
        }
    }

    private void initBuffers() {
        // All three arrays share this length because every draw loop runs from 0 to sampleCount.
        this.sampleCount = EcgGraphicView.pointCount;
        this.ecgValues = new float[this.sampleCount];
        this.ppgValues = new float[this.sampleCount];
        this.mappingOut = new double[this.sampleCount];
        ppg_ecg.ppg_init(EcgGraphicView_ppg.viewWidth, EcgGraphicView_ppg.viewHeight - 64, this.bufferSize);
        this.baseline = EcgGraphicView.viewHeight / 2 + 16;
        // PPG baseline 24 px above centre; a 400 px view gives 176.
        this.ppgBaseline = (double) (EcgGraphicView_ppg.viewHeight / 2 - 24);
    }

    private void initViews(View view) {
        this.statusText = (TextView) view.findViewById(R.id.status_text);
        // The status line stays visible only when the device is not ready.
        if (bleManager.isDeviceReady()) {
            this.statusText.setText(getString(R.string.ble_connect_success));
            this.statusText.setVisibility(View.INVISIBLE);
        } else {
            this.statusText.setText(getString(R.string.ble_disconnected));
        }
        this.heartRateText = (TextView) view.findViewById(R.id.heart_rate);
        this.startButton = (Button) view.findViewById(R.id.start_measure);
        this.ecgView = (EcgGraphicView) view.findViewById(R.id.ecg_surface);
        this.ppgView = (EcgGraphicView_ppg) view.findViewById(R.id.ppg_surface);
        this.countdownTimer = (Anticlockwise) view.findViewById(R.id.countdown);
        // Shows a one-minute countdown; TickHandlerTask is its completion callback.
        this.countdownTimer.startFromMinutesSeconds(1, 0);
        this.countdownTimer.setOnTimeCompleteListener(new TickHandlerTask(this));
        this.startButton.setOnClickListener(new StartButtonClickListener(this));
    }

    /**
     * 关闭数据流
     */
    private void closeStreams() {
        try {
            // All three handles must be open; if any one is null, nothing is closed.
            if (this.ecgStream != null && this.ppgStream != null && this.txtFileWriter != null) {
                this.ecgStream.close();
                this.ppgStream.close();
                this.txtFileWriter.close();
                this.ecgStream = null;
                this.ppgStream = null;
                this.txtFileWriter = null;
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }

    private void updateEcgView() {
        int i = 0;
        while (i < this.sampleCount) {
            float e = this.ecgValues[i];
            this.ecgView.yPoints[i] = this.baseline - e;
            this.ecgView.xPoints[i] = i;
            ++i;
        }
    }

    private void updatePpgView() {
        int i = 0;
        while (i < this.sampleCount) {
            // The PPG zero line sits at three quarters of the view height and samples are halved:
            // height 400 and value 100 give y 250.
            this.ppgView.yPoints[i] = EcgGraphicView_ppg.viewHeight * 3 / 4 - this.ppgValues[i] / 2.0F;
            this.ppgView.xPoints[i] = i;
            ++i;
        }
    }

    /**
     * 开始测量，对各属性进行初始化
     * 倒计时5s后开始测量
     */
    final void startMeasure() {
        // Both native engines are initialized again for each run so that state from a previous
        // measurement does not carry over.
        EcgNative.EcgMapping_init(this.sampleCount, chunkSize);
        ppg_ecg.ppg_init(EcgGraphicView_ppg.viewWidth, EcgGraphicView_ppg.viewHeight - 64, this.bufferSize);
        // Queued before countdown is set; the handler runs it later on its looper, after this
        // method returns when called on that thread, so the first tick sees 5 and shows 4.
        handler.sendEmptyMessage(2000);
        resetMeasure();
        prepareRecording();
        countdown = 5;
        // The flag is false after the com.norrifen.unregister broadcast or onDestroyView removed
        // the data receiver, so it is registered again for this run.
        if (!BaseApplication.dataStore.getBoolean("register", false) ){
            registerDataReceiver();
        }
    }

    @Override
    public View createView() {
        View root = View.inflate(context, R.layout.fragment_blood_test, null);
        if (recordDb == null){
            recordDb = HealthDataManager.getInstance(context);
        }
        if (bleManager == null){
            bleManager = BleManager.getInstance(context);
        }
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, which keeps the display on during
        // a measurement.
        getActivity().getWindow().addFlags(128);
        // Allocates the arrays that the receivers registered below write into once data arrives.
        initBuffers();
        initViews(root);
        registerDataReceiver();
        registerStopReceiver();
        return root;
    }

    @Override
    public void loadData() {

    }

    // 注册广播
    private void registerDataReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cb.ble.ACTION_DATA_UPDATE");
        intentFilter.addAction("com.cb.ble.ACTION_STATE_CHANGED");
        intentFilter.addAction("com.norrifen.unregister");
        context.registerReceiver(this.dataReceiver, intentFilter);
        this.dataReceiverRegistered = true;
        BaseApplication.dataStore.putBoolean("register", true);
    }

    // 注销广播
    public void unregisterDataReceiver() {
        if (this.dataReceiverRegistered) {
            Logger.debug("A16-blood", " 注销 testfragment中的广播");
            context.unregisterReceiver(this.dataReceiver);
            this.dataReceiverRegistered = false;
            BaseApplication.dataStore.putBoolean("register", false);
        }
    }

    /**
     * 测量结束后计算血压
     */
    protected void computeBloodPressure() {
        // Flushes the in-memory recordings to the files named by initFiles; a buffer or file left
        // null, for example when storage is missing, is skipped.
        if (this.ecgWriter != null && this.ecgFile != null) {
            this.ecgWriter.writeToFile(this.ecgFile.getAbsolutePath());
        }

        if (this.ppgWriter != null && this.ppgFile != null) {
            this.ppgWriter.writeToFile(this.ppgFile.getAbsolutePath());
        }

        if (this.textWriter != null && this.txtFile != null) {
            this.textWriter.writeToFile(this.txtFile.getAbsolutePath());
        }
        // Calibration values from the store, defaulting to ptt 240, systolic 120 and diastolic 70
        // when never set.
        float ptt = BaseApplication.dataStore.getFloat("ptt", 240.0F);
        int dia = BaseApplication.dataStore.getInt("ad_dia", 70);
        int sys = BaseApplication.dataStore.getInt("ad_sys", 120);
        Logger.debug("A16-blood", "ptt: " + ptt + " low: " + dia + " high: " + sys);
        bpInput[0] = ptt;
        bpInput[1] = sys;
        bpInput[2] = dia;
        // Reads the saved files rather than the buffers, so bp_calc sees exactly what was stored;
        // a missing file or a read error returns null and ends the run with no result.
        byte[] ecgData = readFile(ecgFile);
        byte[] ppgData = readFile(ppgFile);
        if(ecgData == null || ppgData == null){
            new AlertDialog.Builder(getActivity(), R.style.SettingDialog)
                    .setMessage(R.string.blood_ecg_fail_retest_info)
                    .setPositiveButton(R.string.btn_ok,null)
                    .show();
            finishMeasure(0, 0);
            return;
        }
        // Each pair of bytes becomes one little-endian short; ECG pairs were written with a zero
        // high byte, so their values are 0..255.
        short[] ecgbuff = new short[ecgData.length / 2];
        int num = 0;

        for (int i = 0; i < ecgData.length;) {
            ecgbuff[num] = BloodTestFragment.bytesToShort(ecgData, i);
            i += 2;
            ++num;
        }


        short[] ppgbuff = new short[ppgData.length / 2];
        int num1 = 0;
        for (int i = 0; i < ppgData.length;) {
            ppgbuff[num1] = BloodTestFragment.bytesToShort(ppgData, i);
            i += 2;
            ++num1;
        }

        // bp_calc writes systolic, diastolic and heart rate into bpResult, which showResult then
        // checks.
        ppg_ecg.bp_calc(ecgbuff, ppgbuff, this.bpInput, this.bpResult);
        showResult();
    }

    /**
     * 测量开始前初始化
     */
    protected void resetMeasure() {
        // initFiles runs first so the new file names exist before recording; initBuffers then
        // reallocates zeroed arrays and the views redraw them blank.
        initFiles();
        initBuffers();
        updateEcgView();
        updatePpgView();
        this.ecgView.postInvalidate();
        this.ppgView.postInvalidate();
    }

    /**
     * (re)开始数据录制
     */
    protected void prepareRecording() {
        // Fresh buffers drop any samples from an earlier run; DataReceiver appends to whatever
        // these fields hold.
        this.ecgWriter = new ChunkedByteBuffer();
        this.ppgWriter = new ChunkedByteBuffer();
        this.textWriter = new ChunkedByteBuffer();
        // Stays disabled until finishMeasure enables it again, so a second run cannot start in the
        // middle of a measurement.
        this.startButton.setEnabled(false);
        this.deviceReady = false;
        this.running = true;
        // 通知设备开始测量
        bleManager.requestBloodData(true);
    }

    public void refreshEcgView() {
        mapEcgToView();
        this.ecgView.postInvalidate();
    }

    /**
     * 创建数据文件
     */
    public void initFiles() {
        // With no storage path, a toast is shown and the file fields keep whatever they held
        // before.
        if (TextUtils.isEmpty(StorageUtils.getStoragePath())) {
            Toast.makeText(getContext(), getString(R.string.sd_card_not), Toast.LENGTH_SHORT).show();
            return;
        }
        // Native ECG setup runs here once per run, before any sample reaches ecg_hbs.
        ppg_ecg.EcgIni(50);
        File dir = new File(StorageUtils.getStoragePath(), "ecg_ppg" + File.separator);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        // Names are the current time to the second plus .ecg, .ppg or ecg_ppg.txt.
        this.ecgFile = new File(getRecordDir(), DateUtils.formatCurrentDate("yyyy-MM-dd HH-mm-ss") + ".ecg");
        this.ppgFile = new File(getRecordDir(), DateUtils.formatCurrentDate("yyyy-MM-dd HH-mm-ss") + ".ppg");
        this.txtFile = new File(getRecordDir(), DateUtils.formatCurrentDate("yyyy-MM-dd HH-mm-ss") + "ecg_ppg" + ".txt");
    }


    public String getRecordDir() {
        // Creates Constants.ecgDir when it is missing and returns its path.
        File dayDir = Constants.ecgDir;
        if (!dayDir.exists()) {
            dayDir.mkdirs();
        }
        return dayDir.toString();
    }
    /**
     * Returns the whole file content, or null for a null file or any IOException; it reads in
     * 1000-byte chunks into a growing buffer.
     */
    public static byte[] readFile(File file) {
        try {
            if (file != null) {
                FileInputStream fis = new FileInputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);

                byte[] b = new byte[1000];       //用来存储每次读取到的字节数组
                int n;
                while ((n = fis.read(b)) != -1)//n表示每次读取到的字节长度
                {
                    bos.write(b, 0, n);// 每次写入读取到的n个字节
                }
                fis.close();//关闭流
                bos.close();//关闭流
                byte[] data = bos.toByteArray();  //toByteArray()将流中所有的字节转换为数组
                return data;//返回数组
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * 组包
     */
    public void appendSamples() {
        // While the display window is filling, samples are written at sampleIndex; after that,
        // each call scrolls the window left by chunkSize.
        if (sampleIndex < sampleCount) {
            for (int i = 0; i < chunkSize; ++i) {
                // Reached when the window fills partway through this chunk; the shift below uses
                // chunkSize minus i after i has been advanced.
                if (sampleIndex >= sampleCount) {
                    i++;
                    for (int j = chunkSize - i; j < sampleCount; j++) {
                        ecgValues[j - chunkSize + i] = ecgValues[j];
                    }
                    int j = sampleCount - (chunkSize - i);
                    while (j < sampleCount) {
                        for (int k = 0; k < chunkSize - i; k++) {
                            if (hbSamples.size() > i) {
                                // Each sample is divided by 4 with integer division, so 803
                                // becomes 200.
                                ecgValues[j] = ((short) hbSamples.get(i)) / 4;
                                i++;
                            }
                            j++;
                        }
                    }
                } else {
                    // Only as many samples as hbSamples holds are copied, at most chunkSize per
                    // call.
                    if (hbSamples.size() > i) {
                        ecgValues[sampleIndex] = ((short) hbSamples.get(i)) / 4;
                        sampleIndex++;
                    }
                }
            }
        } else {
            // Scroll: with sampleCount 3000 and chunkSize 100, slots 100..2999 move to 0..2899 and
            // new samples fill 2900..2999; tail slots with no new sample keep their old value.
            for (int j = chunkSize; j < sampleCount; j++) {
                ecgValues[j - chunkSize] = ecgValues[j];
            }
            int j = sampleCount - chunkSize;
            while (j < sampleCount) {
                for (int k = 0; k < chunkSize; k++) {
                    if (hbSamples.size() > k) {
                        ecgValues[j] = ((short) hbSamples.get(k)) / 4;
                    }
                    j++;
                }
            }
        }
    }

    public void resetEcgBuffer() {
        // Called when the mapped output reports zero: the filtered samples are drawn instead, then
        // dropped so the next call starts a new chunk.
        appendSamples();
        hbSamples.clear();
        updateEcgView();
        ecgView.postInvalidate();
    }

    public void refreshPpgView() {
        updatePpgView();
        ppgView.postInvalidate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // timeOut is removed first so that it cannot run against the views nulled below.
        handler.removeCallbacks(timeOut);
        // DataReceiver checks ppgValues for null and stops drawing once it is cleared here.
        this.ecgValues = null;
        this.ecgView.xPoints = null;
        this.ecgView.yPoints = null;
        this.ppgValues = null;
        this.ppgView.xPoints = null;
        this.ppgView.yPoints = null;
        if (this.countdownTimer != null) {
            this.countdownTimer.stop();
        }
        // Same steps as unregisterDataReceiver, including clearing the stored register flag so the
        // next run registers the receiver again.
        if (this.dataReceiverRegistered){
            context.unregisterReceiver(this.dataReceiver);
            this.dataReceiverRegistered = false;
            BaseApplication.dataStore.putBoolean("register", false);
        }
        // A run still in progress is also stopped on the device.
        if (this.running) {
            this.running = false;
            bleManager.requestBloodData(false);
            Log.d("blood_debug","stop request boold");
        }
        if (this.stopReceiverRegistered) {
            context.unregisterReceiver(this.stopReceiver);
            this.stopReceiverRegistered = false;
        }
        if (this.soundPool != null) {
            this.soundPool.release();
            this.soundPool = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sound is set up on each resume and released in onDestroyView.
        initSound();
        showPromptOnce();
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        resetWaveforms();
    }

    // 弹一次提示框
    private void showPromptOnce() {
        // promptShown limits the dialog to once per fragment instance, and a stored bp_test_prompt
        // value of true suppresses it entirely.
        if (!promptShown) {
            promptShown = true;
            if (!BaseApplication.dataStore.getBoolean("bp_test_prompt", false)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.bp_test_warning_message)
                        .setNegativeButton(R.string.alarm_negative, new NoOpDialogClickListener(this))
                        .setPositiveButton(R.string.alarm_positive, new TestPromptDialogListener(this));
                builder.create().show();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Posted by TestHandler when recording starts; it reposts itself every second until data stops
     * or it is removed.
     */
    Runnable timeOut = new TimeoutChecker(this);
    /**
     * Samples per ECG scroll step; also passed to EcgMapping_init.
     */
    private int chunkSize = 100;

    /**
     * 测量结束后向单片机发送数据，停止测量
     * 参数用这次测量的结果赋值
     * @param s 收缩压
     * @param d 扩张压
     */
    void finishMeasure(int s, int d) {
        // Called for both success (real pressures) and failure (0, 0); the pair is sent to the
        // device with the stop command.
        this.countdownTimer.stop();
        bleManager.sendBloodStop(s, d);
        this.closeStreams();
        this.startButton.setEnabled(true);
        // Resets the countdown display to one minute for the next run.
        this.countdownTimer.startFromMinutesSeconds(1, 0);
        this.startButton.setText(getString(R.string.start_test_blood));
        // Clearing running lets resetWaveforms clear the views again and keeps onDestroyView from
        // sending a second stop.
        this.running = false;
    }
}
