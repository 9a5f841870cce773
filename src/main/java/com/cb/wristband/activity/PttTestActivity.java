/*
 * Runs a one-minute ECG and PPG calibration measurement against the bound wristband and turns the
 * recorded signals into a pulse transit time. startMeasure creates two ChunkedByteBuffer writers
 * and asks the device for blood data. Device data then arrives through the broadcast receiver
 * registered in onResume. flushSamples moves the queued Short samples in rawSamples into ecgBuffer
 * and redraws the ECG view. stopMeasure stops the device stream and closes the file streams opened
 * by openRecordFiles. calculatePtt writes both writers to the timestamped .ecg and .ppg files and
 * passes their paths to the native routine; a positive result is stored under "ptt". Buffers are
 * sized in initBuffers, which must run before any plotting method.
 */
package com.cb.wristband.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirix.ppg_ecg.StorageUtils;
import com.alvirix.ppg_ecg.ppg_ecg;
import com.pridalor.mobile.Anticlockwise;
import com.pridalor.mobile.EcgGraphicView;
import com.pridalor.mobile.EcgGraphicView_ppg;
import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.BoundDevice;
import com.cb.a16.ble.BleManager;
import com.cb.a16.ble.BluetoothLeService;
import com.cb.health.utils.ChunkedByteBuffer;
import com.cb.health.utils.Constants;
import com.cb.health.utils.DateUtils;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;
import com.cb.ecg.view.ConfirmDialog;
import com.norrifen.user.UserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PttTestActivity extends BaseActivity {
	/**
	 * Passed as the third argument of ppg_init in initBuffers.
	 */
	int sampleRate = 100;

	BleManager bleController;
	double[] pressures = new double[2];
	int sampleCount;
	private EcgGraphicView ecgView;
	private EcgGraphicView_ppg ppgView;
	private TextView statusView;
	Anticlockwise countdownTimer;
	/**
	 * Starts at 3000 but initBuffers replaces it with EcgGraphicView.pointCount. Every plotting
	 * loop indexes the views' xPoints and yPoints up to this length.
	 */
	int bufferLength = 3000;

	TextView timerView;
	float[] ppgBuffer;
	private float[] ecgBuffer;
	FileOutputStream ecgStream;

	/**
	 * Vertical baseline of the ECG trace in view pixels: each plotted y is this value minus the
	 * sample, so larger samples draw higher.
	 */
	public int ecgOffsetX = 0;
	private File ppgFile;
	FileOutputStream ppgStream;
	double[] ecgValues;
	public double ppgOffset = 0.0;
	public ArrayList samples = new ArrayList();
	public double[] filterState = new double[3];
	public static float scaleFactor = 1.2F;
	public static float ecgZoom = scaleFactor;
	public static float ppgZoom = scaleFactor;
	public static float pttZoom = scaleFactor;
	public int[] rawIndices = new int[2];
	/**
	 * Count of ecgBuffer slots filled so far by fillBuffer. Once it reaches bufferLength, later
	 * calls scroll the buffer instead of appending.
	 */
	private int bufferFill = 0;
	private float ptt;
	private int systolic;
	private int diastolic;
	/**
	 * Holds timeoutTask; onDestroy removes it so it cannot run after the activity is gone.
	 */
	Handler uiHandler = new PttTestHandler(this);
	private File ecgFile;
	/**
	 * Cleared by startMeasure. onResume reallocates the buffers only while this is false.
	 */
	boolean initialized = false;
	Button startButton;
	protected boolean measuring;
	protected long startTime;

	/**
	 * True from startMeasure until stopMeasure. onDestroy uses it to tell the device to stop
	 * streaming if a test is still running.
	 */
	boolean measureActive = false;

	private SoundPool soundPool;
	private int soundId;

	/**
	 * soundId becomes playable only after the load-complete listener fires, since SoundPool loads
	 * asynchronously. The pool allows at most 2 simultaneous streams.
	 */
	private void initSoundPool() {
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundId = soundPool.load(this, R.raw.seconds_beep, 1);
		soundPool.setOnLoadCompleteListener(new PttSoundLoadListener(this));
	}

	/**
	 * Non-positive "dia" or "sys" extras only print a stack trace; the activity carries on with
	 * those values.
	 */
	private void readBloodPressure() {
		Bundle bd = getIntent().getExtras();
		diastolic = bd.getInt("dia");
		systolic = bd.getInt("sys");
		if (diastolic <= 0 || systolic <= 0) {
			try {
				throw new Exception("the bloodPress values must be beyond zero");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Logger.debug("file", "-----dia----" + diastolic + "-----sys-----" + systolic);
	}

	private void showPttDialog() {
		ConfirmDialog builder = new ConfirmDialog(this);
		builder.setSubtitleVisibility(View.VISIBLE);
		builder.setMessageText(getResources().getString(R.string.confirm_test));
		builder.setMessageGravity(Gravity.CENTER);
		builder.setMessageTextSize(14.0F);
		builder.setCancelListener(new AdjustConfirmListener(this));
		builder.show();
	}

	/**
	 * Needs bleController to be set already, so onCreate obtains it before calling this. When the
	 * device is ready, the status text is set but stays hidden. The countdown is primed at 1:00.
	 */
	private void bindViews() {
		timerView = (TextView) findViewById(R.id.timeLabel);
		statusView = (TextView) findViewById(R.id.readyLabel);
		if (bleController.isDeviceReady()) {
			statusView.setText(getString(R.string.ble_ready_to_test));
			statusView.setVisibility(View.INVISIBLE);
		} else {
			statusView.setText(getString(R.string.ble_no_established));
		}
		countdownTimer = (Anticlockwise) findViewById(R.id.bloodBar);

		countdownTimer.startFromMinutesSeconds(1, 0);
		countdownTimer.setOnTimeCompleteListener(new BleTestCallback(this));
		startButton = (Button) findViewById(R.id.ecgButton);

		ecgView = (EcgGraphicView) findViewById(R.id.ecgView);
		ppgView = (EcgGraphicView_ppg) findViewById(R.id.ppgView);

		startButton.setOnClickListener(new StartTestClickListener(this));
	}

	/**
	 * Files are opened first, then the buffers are reallocated as zeros. Both views are therefore
	 * redrawn as flat baselines for the new run.
	 */
	final void startMeasuring() {
		openRecordFiles();
		initBuffers();
		updateEcgView();
		updatePpgView();
		ecgView.postInvalidate();
		ppgView.postInvalidate();
	}

	private void setupTitleBar() {
		((ImageView) findViewById(R.id.TitleImage)).setImageResource(R.drawable.bt_back);
		findViewById(R.id.OptionButton).setOnClickListener(new CloseTestClickListener(this));

		((TextView) findViewById(R.id.titleView)).setText(getString((R.string.setting_ecg_title)));
		((TextView) findViewById(R.id.TitleOption)).setVisibility(View.GONE);
	}

	private void initBuffers() {
		bufferLength = EcgGraphicView.pointCount;
		ecgBuffer = new float[bufferLength];
		ppgBuffer = new float[bufferLength];
		ecgValues = new double[bufferLength];
		// Trace height handed to the algorithm is the PPG view height minus 64 pixels.
		ppg_ecg.ppg_init(EcgGraphicView_ppg.viewWidth, EcgGraphicView_ppg.viewHeight - 64, sampleRate);
		// Example: with an ECG view height of 400, the baseline is 400 / 2 + 16 = 216.
		ecgOffsetX = EcgGraphicView.viewHeight / 2 + 16;
		ppgOffset = EcgGraphicView_ppg.viewHeight / 2 - 24;
	}

	byte[] byteBuffer = new byte[1];
	short[] shortBuffer = new short[1];
	/**
	 * Queue of Short samples read from index 0 by fillBuffer and emptied by flushSamples after
	 * each pass.
	 */
	ArrayList rawSamples = new ArrayList();
	private ArrayList history = new ArrayList();
	/**
	 * Paired with unregisterReceiver in onPause, so the receiver is live only while the activity
	 * is resumed.
	 */
	private void registerDataReceiver() {
		IntentFilter filters = new IntentFilter();
		filters.addAction("com.cb.ble.ACTION_DATA_UPDATE");
		filters.addAction("com.cb.ble.ACTION_STATE_CHANGED");
		registerReceiver(dataReceiver, filters);
	}

	private final BroadcastReceiver dataReceiver = new PttDataReceiver(this);
	
	ChunkedByteBuffer ppgWriter;
	ChunkedByteBuffer ecgWriter;
	/**
	 * Number of samples fillBuffer reads from rawSamples per call, and the distance the buffer
	 * scrolls once full.
	 */
	int chunkSize = 100;
	Runnable timeoutTask = new TimeoutCheckRunnable(this);
	
	/**
	 * Plots ecgValues rather than ecgBuffer, scaled by 8.
	 */
	public void refreshEcg() {
		fillEcgGraph();
		ecgView.postInvalidate();
	}

	private void fillEcgGraph() {
		for (int i = 0; i < bufferLength; i++) {
			// Example: a value of 2.5 gives 20, so the point is drawn 20 pixels above ecgOffsetX.
			double sample = ecgValues[i] * 8;
			ecgView.yPoints[i] = (float) ecgOffsetX - (float) sample;
			ecgView.xPoints[i] = i;
		}
	}

	public String getSaveDir() {
		File dir = Constants.ecgPpgDir;
		if (!dir.exists())
			dir.mkdirs();
		return dir.toString();
	}

	/**
	 * With no storage path, only a toast is shown and both streams stay null. Any exception while
	 * opening also leaves one or both streams null.
	 */
	private void openRecordFiles() {
		if (TextUtils.isEmpty(StorageUtils.getStoragePath())) {
			Toast.makeText(PttTestActivity.this, getString(R.string.ble_no_sdcard), Toast.LENGTH_SHORT).show();
			Logger.debug("file", "--------没有sd卡------");
		} else {
			/* 初始化 ECG 算法 */
			ppg_ecg.EcgIni(50);

			File file = new File(StorageUtils.getStoragePath(), "ecg_ppg" + File.separator);

			if (!file.isDirectory()) {
				file.mkdirs();
			}
			try {
				UserManager.getInstance().loadUser().getId();
				// Names carry second precision, so two runs started in the same second reopen and
				// truncate the same pair of files.
				String fileName = DateUtils.formatCurrentDate("yyyy-MM-dd HH-mm-ss");
				Logger.debug("A16-blood", "目录的路径为: " + StorageUtils.getStoragePath());
				// The files go in getSaveDir, not in the ecg_ppg folder created just above.
				ecgFile = new File(getSaveDir(), fileName + ".ecg");
				ppgFile = new File(getSaveDir(), fileName + ".ppg");			
				ecgStream = new FileOutputStream(ecgFile);
				ppgStream = new FileOutputStream(ppgFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * resetUi runs last and sets the button's enabled state again from the connection status
	 * alone, so its result overrides the branch taken here. Status 2 is the connected value this
	 * code checks for.
	 */
	final void refreshState() {
		if (noBoundDevice()) {
			startButton.setEnabled(false);
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(getString(R.string.ecg_no_boud_device));
		} else if (2 != BluetoothLeService.getInstance().getConnectionStatus()) {
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(getString(R.string.ble_no_established));
		} else {
			startButton.setEnabled(true);
			statusView.setVisibility(View.GONE);
		}
		resetUi();
	}

	public boolean ready;

	/**
	 * Clears ready, restarts the countdown at 1:00 and restores the start label.
	 */
	private void resetUi() {
		ready = false;
		countdownTimer.stop();
		countdownTimer.startFromMinutesSeconds(1, 0);
		if (2 != BluetoothLeService.getInstance().getConnectionStatus()) {
			startButton.setEnabled(false);
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(getString(R.string.ble_no_established));
		} else {
			startButton.setEnabled(true);
		}
		startButton.setText(getString(R.string.battery_bt_test));
	}

	/**
	 * An empty stored address means no device is bound.
	 */
	private boolean noBoundDevice() {
		String deviceAddress = BoundDevice.getInstance().getAddress();
		return deviceAddress.isEmpty();
	}

	private void closeStreams() {
		Logger.debug("file", "关闭文件流！！！！！！！");
		// Both streams are closed and nulled only when both are open.
		if (ecgStream != null && ppgStream != null) {
			try {
				ecgStream.close();
				ppgStream.close();
				ecgStream = null;
				ppgStream = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void updateEcgView() {
		for (int i = 0; i < bufferLength; i++) {
			float sample = ecgBuffer[i];
			// Same layout as refreshEcg but unscaled: x is the sample index and y is the baseline
			// minus the buffered value.
			ecgView.yPoints[i] = ((int) ecgOffsetX - sample);
			ecgView.xPoints[i] = i;
		}
	}

	// 将新采样写入 ECG 缓冲区，缓冲区满后整体左移 chunkSize 个点
	public void fillBuffer() {
		// Each stored value is the raw Short divided by 4 in integer arithmetic, so 1000 becomes
		// 250 and -7 becomes -1. If rawSamples holds fewer than chunkSize entries, the slots it
		// cannot fill keep their old values.
		if (this.bufferFill < this.bufferLength) {
			for (int i = 0; i < chunkSize; i++) {
				if (this.bufferFill >= this.bufferLength) {
					i++;
					for (int j = chunkSize - i; j < this.bufferLength; j++) {
						this.ecgBuffer[(j - (chunkSize - i))] = this.ecgBuffer[j];
					}
					int i2 = this.bufferLength - (chunkSize - i);
					while (i2 < this.bufferLength) {
						for (int j2 = 0; j2 < chunkSize - i; j2++) {
							if (this.rawSamples.size() > i) {
								this.ecgBuffer[i2] = (((Short) this.rawSamples.get(i)).shortValue() / 4);
								i++;
							}
							i2++;
						}
					}
				} else {
					if (this.rawSamples.size() > i) {
						this.ecgBuffer[this.bufferFill] = (((Short) this.rawSamples.get(i)).shortValue() / 4);
						this.bufferFill++;
					}
				}
			}
		} else {
			// Full-buffer case. Example with bufferLength 3000 and chunkSize 100: slots 100..2999
			// move to 0..2899, then rawSamples[0..99] fill slots 2900..2999.
			for (int i = chunkSize; i < this.bufferLength; i++) {
				this.ecgBuffer[(i - chunkSize)] = this.ecgBuffer[i];
			}
			int i = this.bufferLength - chunkSize;
			while (i < this.bufferLength) {
				for (int j = 0; j < chunkSize; j++) {
					if (this.rawSamples.size() > j) {
						this.ecgBuffer[i] = (((Short) this.rawSamples.get(j)).shortValue() / 4);
					}
					i++;
				}
			}
		}
	}

	public void flushSamples() {
		// rawSamples is cleared after fillBuffer because fillBuffer always reads from index 0.
		// Without the clear, the same batch would be plotted again.
		fillBuffer();
		this.rawSamples.clear();
		updateEcgView();
		ecgView.postInvalidate();
	}

	public void refreshPpg() {
		updatePpgView();
		ppgView.postInvalidate();
	}

	private void updatePpgView() {
		for (int i = 0; i < bufferLength; i++) {
			// Example: with a PPG view height of 400, a buffered value of 100 is drawn at y = 300
			// - 50 = 250.
			ppgView.yPoints[i] = (EcgGraphicView_ppg.viewHeight * 3 / 4 - ppgBuffer[i] / 2);
			ppgView.xPoints[i] = i;
		}
	}

	/**
	 * The native routine reads from file paths, so both writers are written to their files first.
	 * A PTT is computed only when both file handles exist.
	 */
	protected void calculatePtt() {
		if (ecgWriter != null && ecgFile != null) {
			this.ecgWriter.writeToFile(ecgFile.getAbsolutePath());
		}

		if (ppgWriter != null && ppgFile != null) {
			this.ppgWriter.writeToFile(ppgFile.getAbsolutePath());
		}

		if (ecgFile != null && ppgFile != null) {
			ptt = (float) ppg_ecg.cali_get_ptt(ecgFile.getAbsolutePath(), ppgFile.getAbsolutePath());
			Logger.debug("A16-blood", "-----ptt----" + this.ptt);
			// A zero or negative result is treated as a failed calibration: nothing is stored and
			// an error dialog is shown.
			if (ptt <= 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_dialog);
				builder.setMessage(R.string.ble_adjust_error);
				builder.setPositiveButton(R.string.sure, null);
				builder.show();
			} else {
				BaseApplication.dataStore.putFloat("ptt", ptt);
				showPttDialog();
			}
		} else {
			ToastUtils.showLongToast(getString(R.string.no_ecg_ppg));
		}
	}

	/**
	 * Resets the UI and stops the device stream. The file streams are released here, while
	 * calculatePtt writes through the file paths instead.
	 */
	protected void stopMeasure() {
		Logger.debug("A16-blood", "停止请求血压" + "-----activity");
		startButton.setEnabled(true);
		countdownTimer.stop();
		bleController.requestBloodData(false);
		countdownTimer.startFromMinutesSeconds(1, 0);
		closeStreams();
		startButton.setText(getString(R.string.battery_bt_test));
		measureActive = false;
	}

	/**
	 * Fresh writers discard any data from a previous run. The button stays disabled until
	 * stopMeasure enables it again.
	 */
	protected void startMeasure() {
		this.ecgWriter = new ChunkedByteBuffer();
		this.ppgWriter = new ChunkedByteBuffer();
		startButton.setEnabled(false);
		initialized = false;
		measureActive = true;
		bleController.requestBloodData(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_ecg);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// A set "register" flag is cleared and announced by broadcast before the screen is built.
		if (BaseApplication.dataStore.getBoolean("register", false)) {
			sendBroadcast(new Intent("com.norrifen.unregister"));
			BaseApplication.dataStore.putBoolean("register", false);
		}
		setupTitleBar();

		bleController = BleManager.getInstance(activityContext);
		bindViews();
		readBloodPressure();
		initSoundPool();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Device streaming is stopped only if a test is still active. The view point arrays are
		// nulled, so no redraw may touch them afterwards.
		uiHandler.removeCallbacks(timeoutTask);
		if (measureActive) {
			bleController.requestBloodData(false);
		}
		ecgBuffer = null;
		ecgView.xPoints = null;
		ecgView.yPoints = null;

		ppgBuffer = null;
		ppgView.xPoints = null;
		ppgView.yPoints = null;
		if (countdownTimer != null) {
			countdownTimer.stop();
		}
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(dataReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// initBuffers reallocates zeroed buffers, so it is skipped while initialized is true to
		// keep plotted data across a pause.
		if (!initialized) {
			initBuffers();
		}
		registerDataReceiver();
	}
}
