/*
 * Runs one stage of breathing training with the wristband and saves the result; the stage comes
 * from the flag extra. The first onResume with a valid stage calls startTraining. That sets up the
 * native breathing routines and the stage's icon, name and progress range, switches the band into
 * wrist mode and starts a five-step countdown. stateReceiver hears the BLE state and data
 * broadcasts, and onDataReceived moves data to the UI thread. The stage counters, score sum and
 * duration fields feed saveRecord. onTrainingStopped and onDestroy switch wrist mode off again.
 */
package com.cb.wristband.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pridalor.mobile.utils.EcgNative;
import com.cb.a16.R;
import com.cb.a16.ble.BleManager;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.database.HealthDataManager;
import com.cb.health.utils.DateUtils;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;
import com.cb.ecg.view.ConfirmDialog;
import com.norrifen.user.UserManager;

public class BreatheTrainingTipActivity extends BaseActivity {

    /**
     * Indexed by stage, like stageDurations and stageNames, so stage must be 0 to 3.
     */
    public final static int[] stageIcons = {R.drawable.slow_to_fast, R.drawable.fast_to_slow, R.drawable.fast,
            R.drawable.fast_then_slow};

    public final static int[] stageIconsAlt = {0, R.drawable.fast_to_slow2, R.drawable.fast2, R.drawable.fast_then_slow2};

    /**
     * Stage lengths in seconds, used as the progress bar maximum and shown through formatTime: 150
     * is 02:30 and 60 is 01:00.
     */
    public final static int[] stageDurations = {150, 150, 150, 60};

    /**
     * Loaded from breathe_rank_list, the same array the report screen uses for rank names.
     */
    public String[] stageNames;

    TextView timeText;

    TextView totalText;

    SeekBar progressBar;
    ProgressBar loadingBar;
    ImageView pauseIcon;

    TextView hintText;

    TextView countText;

    /**
     * From the flag extra; a negative value means the views are never bound and training never
     * starts.
     */
    int stage;

    /**
     * Counts per flag value from countStage, saved with the record.
     */
    int stage1Count;

    int stage2Count;
    int stage3Count;
    /**
     * Summed and counted so saveRecord can store an integer average.
     */
    int scoreSum;
    int scoreCount;

    int duration;

    private TextView stageText;
    private HealthDataManager recordManager;
    private ImageView stageImage;
    private boolean firstRun = true;
    TextView finishButton;

    static {
        // UnsatisfiedLinkError is an Error, so it reaches the Throwable branch; either way the
        // failure is only logged.
        try {
            System.loadLibrary("ecgalgo");
        } catch (Exception e) {
            Logger.error("test", "error " + e.getMessage());
        } catch (Throwable e) {
            Logger.error("test", "err " + e.getMessage());
        }
    }

    int[] levelCounts = new int[3];
    /**
     * 测试是否完成
     */
    boolean finished = false;

    protected boolean paused = false;

    /**
     * Registered in each onResume for the BLE state and data actions, unregistered in onDestroy.
     */
    private BroadcastReceiver stateReceiver = new TipBleReceiver(this);

    /**
     * Flags 1 to 3 each bump their own counter; any other value is ignored.
     */
    final void countStage(int flag) {
        switch (flag) {
            case 1:
                stage1Count++;
                break;
            case 2:
                stage2Count++;
                break;
            case 3:
                stage3Count++;
                break;
            default:
                break;
        }
    }

    private void bindViews() {
        stageImage = (ImageView) findViewById(R.id.iv_stage);

        stageText = (TextView) findViewById(R.id.tv_stage);
        timeText = (TextView) findViewById(R.id.tv_time);
        totalText = (TextView) findViewById(R.id.tv_duration);
        loadingBar = (ProgressBar) findViewById(R.id.progress_loading);
        progressBar = (SeekBar) findViewById(R.id.progress_breathe);
        pauseIcon = (ImageView) findViewById(R.id.iv_pause_state);
        hintText = (TextView) findViewById(R.id.tv_tip);
        hintText.setText(getString(R.string.breathe_training_keep_shiled));
        countText = (TextView) findViewById(R.id.tv_count);
        finishButton = (TextView) findViewById(R.id.tv_finish_training);
        finishButton.setOnClickListener(new TipStartClickListener(this));
    }

    /**
     * The stage UI and native state are set up before wrist mode is switched on and the countdown
     * starts.
     */
    void startTraining() {
        initTraining();
        enableDeviceNotify();
        startCountdown();
    }

    /**
     * Resets the native breathing routine for this stage and the ECG routine, then shows the
     * stage's icon, name and length with progress at 0.
     */
    private void initTraining() {
        EcgNative.breath_init(stage);
        EcgNative.EcgIni(50);

        stageImage.setImageResource(stageIcons[stage]);
        stageText.setText(stageNames[stage]);
        progressBar.setMax(stageDurations[stage]);
        progressBar.setProgress(0);
        totalText.setText(formatTime(stageDurations[stage]));
        timeText.setText("");
    }

    /**
     * The finish button stays hidden until onTrainingStopped shows it again.
     */
    private void enableDeviceNotify() {
        BleManager.getInstance(activityContext).sendWristMode(true);
        finishButton.setVisibility(View.INVISIBLE);
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // The countdown starts at 5; the task is posted on countText, so it runs on the UI thread.
        countdown = 5;
        // Built here, once the stage is known, so each run counts that stage's own time.
        refreshTask = new TipCountdownRunnable(this);
        countText.setVisibility(View.VISIBLE);
        countText.post(new TipStartCountdown(this));
    }

    int countdown = 0;

    Runnable refreshTask;
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Creates and acquires a lock only when none is held, so repeated resumes do not stack
     * acquisitions.
     */
    @SuppressLint("Wakelock")
    private void acquireWakeLock() {
        if (wakeLock == null) {
            wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager
                    .FULL_WAKE_LOCK, getClass().getCanonicalName());
            if (wakeLock != null)
                wakeLock.acquire();

        }
    }

    private void initButtons() {
        ImageView iconView = (ImageView) findViewById(R.id.iv_action_back);
        iconView.setImageResource(R.drawable.icon_back);
        findViewById(R.id.layout_right_icon).setOnClickListener(new
                TipCloseListener(this));
        TextView subtitleView = (TextView) findViewById(R.id.tv_title);
        subtitleView.setText(getString(R.string.breathe_training_function));
        findViewById(R.id.tv_right).setOnClickListener(new NoOpClickListener(this));

    }

    /**
     * Minutes and seconds, two digits each: 150 gives 02:30 and 605 gives 10:05.
     */
    @SuppressLint("DefaultLocale")
    public String formatTime(int seconds) {
        int min = seconds / 60;
        int sec = seconds % 60;
        return String.format("%02d:%02d", min, sec);
    }

    /**
     * Switches wrist mode off, brings back the finish button and clears finished and paused for a
     * new run.
     */
    protected void onTrainingStopped() {
        BleManager.getInstance(activityContext).sendWristMode(false);
        finishButton.setVisibility(View.VISIBLE);
        finished = false;
        paused = false;
    }

    /**
     * Moves the received bytes to the UI thread through BreathDataRunnable, so views can be
     * updated from there.
     */
    protected void onDataReceived(byte[] data) {
        BreatheTrainingTipActivity.this.runOnUiThread(new BreathDataRunnable(this, data));
    }

    /**
     * Posted on progressBar so that onStop can remove it from the same view's queue.
     */
    protected void postRefresh() {
        progressBar.post(refreshTask);
    }

    /**
     * Integer mean, 0 when no scores were counted: a sum of 250 over 3 scores stores 83.
     */
    protected void saveRecord() {
        int average = 0;
        if (scoreCount == 0) {
            average = 0;
        } else {
            average = scoreSum / scoreCount;
        }
        String create_time = DateUtils.formatNow("yyyy-MM-dd HH:mm");
        String nickname = UserManager.getInstance().loadUser().getNickname();
        recordManager.addBreatheData(create_time, nickname, duration, average, stage1Count, stage2Count, stage3Count, stage);
    }

    /**
     * Skipped once the activity is destroyed, because a dialog cannot be attached to a window that
     * is gone.
     */
    protected void showExitDialog() {
        if (!isDestroyed()) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setSubtitleVisibility(View.VISIBLE);
            dialog.setMessageText(getResources().getString(R.string.training_finish_confirm));
            dialog.setMessageGravity(Gravity.CENTER);
            dialog.setMessageTextSize(15f);
            dialog.setCancelListener(new TipReportNavigator(this));
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breath_tip);
        recordManager = HealthDataManager.getInstance(this);
        stageNames = getResources().getStringArray(R.array.breathe_rank_list);
        // -1 when the extra is missing, which the check below catches.
        stage = getIntent().getIntExtra("flag", -1);
        Logger.debug("A16-breath", "训练的等级为 flag :  " + stage);
        if (stage < 0) {
            ToastUtils.showShortToast(getString(R.string.error_intent));
        } else {
            initButtons();
            bindViews();
        }

    }

    /**
     * Wrist mode is switched off before teardown, even if training never started.
     */
    @Override
    protected void onDestroy() {
        BleManager.getInstance(activityContext).sendWristMode(false);
        super.onDestroy();
        unregisterReceiver(stateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cb.ble.ACTION_STATE_CHANGED");
        intentFilter.addAction("com.cb.ble.ACTION_DATA_UPDATE");
        registerReceiver(stateReceiver, intentFilter);
        acquireWakeLock();
        // Training starts on the first resume only, and only for a valid stage; later resumes only
        // re-register the receiver and retake the wake lock.
        if (firstRun && stage >= 0) {
            firstRun = false;
            startTraining();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops pending progress refreshes while the screen is hidden.
        if (refreshTask != null)
            progressBar.removeCallbacks(refreshTask);
        // The wake lock is released here and taken again in onResume.
        if (wakeLock != null) {
            if (wakeLock.isHeld())
                wakeLock.release();
            wakeLock = null;
        }
    }

}
