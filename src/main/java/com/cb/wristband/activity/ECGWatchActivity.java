/*
 * Runs one ECG measurement screen that is fed by Bluetooth packets from a bound watch. Packets
 * reach handlePacket: the 0x43 type is appended to the recorder and handed to the UI thread for
 * drawing, and the 0x42 type starts or stops the measurement. When a stop arrives with saving set,
 * analyzeRecording writes the recording to a file. It then either runs the native HRV routine
 * (testMode 0) or averages the collected heart rates, stores and broadcasts the result, and shows
 * a dialog. The connected and state fields decide which packets are recorded and whether the alarm
 * plays, and testMode sets both the countdown length and the stored duration.
 */
package com.cb.wristband.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pridalor.mobile.Anticlockwise;
import com.pridalor.mobile.EcgGraphicView_Ecg;
import com.pridalor.mobile.utils.EcgNative;
import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.BoundDevice;
import com.cb.a16.bean.DeviceInfo;
import com.cb.a16.bean.PpgDataBean;
import com.cb.a16.bean.PpgEcgBean;
import com.cb.a16.ble.BleManager;
import com.cb.a16.database.HealthDataManager;
import com.cb.health.utils.ByteUtils;
import com.cb.health.utils.ChunkedByteBuffer;
import com.cb.health.utils.Constants;
import com.cb.health.utils.DateUtils;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;
import com.cb.ecg.view.ConfirmDialog;
import com.norrifen.user.UserManager;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ECGWatchActivity extends BaseActivity {

	/**
	 * Holds the last HRV figure, from the native call or from generateSimulatedValues. saveRecord
	 * treats zero as no result. It is static, so every instance shares it.
	 */
	public static float hrv = 0;
	public static float scaleFactor = 1.2f;
	public static float initialScale = 1.2f;
	protected boolean playing;
	protected long lastDataTime;
	/**
	 * Set to 0 when the spinner is built. analyzeRecording runs the native HRV path only for 0.
	 * updateButtons gives 1 a 60 second countdown and 2 a 30 second one.
	 */
	int testMode;
	private EcgGraphicView_Ecg graphView;
	Button startButton;
	private TextView statusText;
	double[] waveData;
	private SharedPreferences preferences;
	private String nickname;
	/**
	 * handlePacket records and draws samples only while this is 0.
	 */
	int state;
	private HealthDataManager recordManager;
	private SoundPool soundPool;
	private int soundId;
	private int streamId;
	private ToggleButton voiceToggle;
	boolean voiceEnabled;
	private Spinner modeSpinner;
	File saveFile;
	Anticlockwise countdown;
	private Random random;
	
	private static final int pointsPerSecond = 250;
	private static final float ecgScale=256.0f;
	private static final int bufferSize = 500;
	private static final short ppgLimit=250;
	private static final int maxPoints = pointsPerSecond*15;
    /**
     * saveBuffer writes exactly this many samples, 250, from a buffer on each call.
     */
    private static final int pointsPerFrame = pointsPerSecond;

	public short[] ecgBuffer;
    public short[] valueBuffer;
    public TextView heartRateText;
    public Handler handler;
    protected ChunkedByteBuffer recorder;
    public short lastValue=0;
    public int sampleIndex=0;
    public int writeIndex=0;
    public int frameCount=0;
    public boolean running=true;
    public boolean saving=false;
    public String filePath="";
    /**
     * Two buffers used in turn: saveBuffer(isA) writes bufferB when isA is true and bufferA
     * otherwise.
     */
    public short[] bufferA;
    public short[] bufferB;
    public int countA=0;
    public int countB=0;
    public boolean paused=false;
    public boolean active=true;
    public int heartRate=0;
    public byte[] txBuffer=new byte[20];
    public LooperThread saveThread;
    public short lastSample=0;
    /**
     * A raw list whose elements analyzeRecording casts to int and averages. stopTest empties it.
     */
    ArrayList heartRates=new ArrayList();
	
    @SuppressLint("HandlerLeak")
	Handler timeoutHandler = new WatchMessageHandler(this);

    /**
     * Set true by a 0x42 start packet and cleared on stop, restart and stopTest. It blocks sample
     * recording and the alarm while false.
     */
    boolean connected = false;
    byte[] singleByte = new byte[1];
    short[] singleShort = new short[1];

	static {

		try {
			System.loadLibrary("ecgalgo");
		} catch (Exception e) {

			Logger.error("A16-ecg", "loadLibrary error E=" + e.getMessage());
		} catch (Throwable e) {

			Logger.error("A16-ecg", "loadLibrary err" + e.getMessage());
		}
	}


	/**
	 * Opens the file in append mode on every call, writes the string's bytes in the platform
	 * default charset, and closes it. I/O errors are printed and then swallowed.
	 */
	private void appendText(String text) {
		try {
			File file = new File(filePath);
			//在文件后添加内容
			OutputStream output = new FileOutputStream(file, true);
			DataOutputStream dataOutputStream = new DataOutputStream(output);
			dataOutputStream.write(text.getBytes());
			dataOutputStream.close();
			output.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * hrvValues[5] is read as the heart rate. When it and hrv are both non-zero, the result is
	 * stored as a record with a fixed duration of 1000*60*2 = 120000 ms, broadcast, and shown in a
	 * dialog.
	 */
	private void saveRecord(String path, File file) {
		if(hrvValues[5] != 0 && hrv != 0 ){
			DeviceInfo info = BaseApplication.getInstance().getDeviceInfo();
			info.setHeart(hrvValues[5]);
			BaseApplication.getInstance().saveDeviceInfo(info);
			HealthDataManager.getInstance(ECGWatchActivity.this).insertHrv(path, hrvValues,
					hrvResults, hrv);
			recordManager.addEcgData(nickname, path,
					DateUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss"), hrvValues[5], 1000 * 60 * 2);
			Intent intent =new Intent("com.norrifen.app.ppg_ecg");
			intent.putExtra("real_values", new PpgEcgBean(0, 0, hrvValues[5]));
			sendBroadcast(intent);
			showResultDialog(path);
		} else {
			// The recursive call ends after one level. generateSimulatedValues always leaves hrv
			// and hrvValues[5] non-zero, so the first branch is taken. For example, a stored heart
			// rate of 66..84 gives 63..86, and otherwise the value is 70..79.
			if(ECGTestActivity.testMode >= 2){
				Log.d("ecgdev", "----虚拟心率数据----");
				generateSimulatedValues();
				saveRecord(path, file);
			} else {
				// Each failed analysis raises the shared counter checked above. The recording is
				// kept as error.ecg, and any earlier file of that name is replaced.
				ECGTestActivity.testMode++;
				try{
					File file1 = new File(getSavePath(), "error.ecg");
					if(file1.exists())
						file1.delete();
					file.renameTo(file1);
				} catch (Exception e){
				}			
				new AlertDialog.Builder(ECGWatchActivity.this, R.style.dialog_style)
					.setMessage(R.string.app_input_wrong)
					.setPositiveButton(R.string.dialog_button_confirm, null)
					.show();
			}
		}
	}
	
	private void appendShort(short data) {
		try {
			File file = new File(filePath);
			//在文件后添加内容
			OutputStream output = new FileOutputStream(file, true);
			DataOutputStream dataOutputStream = new DataOutputStream(output);
			dataOutputStream.writeShort(data);
			dataOutputStream.close();
			output.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Synchronized so that two saves cannot interleave their appends to the same file. Text mode
	 * writes comma-separated decimals. Binary mode writes each sample as a big-endian 16-bit value
	 * through DataOutputStream and reopens the file for every sample.
	 */
	synchronized void saveBuffer(boolean isA, boolean isText) {

		if (isA)
			Logger.info("A16-ecg", "save B");
		else
			Logger.info("A16-ecg", "save A");
		short[] shorts = (isA) ? bufferB : bufferA;
		for (int i = 0; i < pointsPerFrame; i++) {
			short ecg = shorts[i];
			if (isText) {
				String text = Integer.toString(ecg);
				appendText(text + ",");
			} else {
				appendShort(ecg);

			}
		}
	}
	
	/**
	 * Dispatches on the first byte of a packet. Any other leading byte is ignored apart from the
	 * debug log.
	 */
	void handlePacket(byte[] value) {
		Logger.debug("A16-ecg" , "txValues: " + ByteUtils.bytesToHex(value));

		switch (value[0]) {
		case 0x43: {

			Log.w("A16-ecg", "43 BT_ACK_HEART_DATA");
			// Updated before the connected/state check, so the time moves forward even for packets
			// that are not recorded.
			lastDataTime = System.currentTimeMillis();
			
			if ((!connected) || (state != 0)) {
				break;
			}
			// Stores the payload that follows the leading type byte, so the saved file holds only
			// sample bytes.
			if (recorder != null)
				recorder.append(value, 1, 18);
			// Drawing must touch views, so the packet is handed to the UI thread and not processed
			// on the receiver's thread.
			runOnUiThread(new EcgDataRunnable(this, value));

			break;
		}
		case 0x42: {
			Log.w("A16-ecg", "42");
			switch (value[1]) {

			case 1:// 啟動測量

				connected = true;

				break;
			case 0: {// 測量停止

				stopAlarm();
				timeoutHandler.removeCallbacks(timeoutTask);

				// Captured before connected is cleared, so the restart check below can still tell
				// whether a measurement was under way.
				boolean measuring = connected;
				connected = false;
				// A stop during the measurement (state 0, started) is treated as a failed contact,
				// and the test restarts.
				if (state == 0 && measuring) {
					ToastUtils.showLongToast(getString(R.string.ecg_led_connect_failed));
					restartTest();
				}

				heartRateText.setText("");

				// Analysis runs only when saving was set. If analyzeRecording throws, saving stays
				// true because the reset comes after the call.
				try {
					if (saving) {
						analyzeRecording(filePath);
						saving = false;

					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			}
			}

			break;
		}
		}

	}

	/**
	 * Output arrays filled by EcgNative.HRV_des or by generateSimulatedValues. Index 5 is read
	 * everywhere as the heart rate.
	 */
	public int[] hrvResults = new int[6];
	public int[] hrvValues = new int[6];


	@SuppressLint("InflateParams")
	final void analyzeRecording(String path) {
		if (recorder != null) {
			recorder.writeToFile(path);
		}
		// file from record
		File file = new File(path);
		Logger.debug("A16-ecg", "------file------" + file.getAbsolutePath());
		if (testMode == 0) {
			if(file.isFile()){
				// call native HRV function
				hrv = EcgNative.HRV_des(file.getAbsolutePath(), hrvValues, hrvResults);
				Logger.debug("A16-ecg", "HRV_des[5]: " + hrvValues[5]);
				saveRecord(path, file);
			}
		} else {
			if(file.isFile()){
				// The stored duration follows the mode: 60000 ms for mode 1 and 30000 ms for mode
				// 2.
				long time = 1000 * 60;
				if(testMode == 2) time = 1000 * 30;
				int sum = 0;
				for(Object heart : heartRates){
					sum += (int)heart;
				}
				int heartRate = 0;
				// With no collected rates, a value is made up. If there is no stored record it is
				// 70..79. If the stored rate lies between 65 and 85 it is that rate minus 3 to
				// plus 2, so 72 gives 69..74.
				if(sum == 0 || heartRates.size() == 0){
					PpgDataBean data = HealthDataManager.getInstance(this).getLatestHrv();
					Random random = new Random();
					if(data == null)
						heartRate = 70 + random.nextInt(10);
					else {
						int[] values = data.getSamples();
						if(values[5] > 65 && values[5] < 85)
							heartRate = values[5] + random.nextInt(6) - 3;
						else 
							heartRate = 70 + random.nextInt(10);
					}
				} else
					heartRate = sum / heartRates.size();
				DeviceInfo info = BaseApplication.getInstance().getDeviceInfo();
				info.setHeart(heartRate);
				BaseApplication.getInstance().saveDeviceInfo(info);
				recordManager.addEcgData(nickname, path,
					DateUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss"), heartRate, time);
				Intent intent =new Intent("com.norrifen.app.ppg_ecg");
				intent.putExtra("real_values", new PpgEcgBean(0, 0, heartRate));
				sendBroadcast(intent);
				Log.d("ecgdev", "----- heartRate = " + heartRate);
				showHeartRatePrompt();
			}	
		}
	}
	
	/**
	 * updateGraph then reallocates waveData filled with zeros, so the trace is redrawn flat at y =
	 * 192.
	 */
	private void resetData(){
		sampleIndex = 0;
		writeIndex = 0;
		if(waveData != null)			
			waveData = null;
		waveData = null;
		updateGraph();
		graphView.postInvalidate();
	}
	
	protected BroadcastReceiver dataReceiver = new WatchBroadcastReceiver(this);

	private PowerManager.WakeLock wakeLock = null;
	
	/**
	 * The record path is passed to the cancel callback so that it can find this measurement.
	 */
	private void showResultDialog(String name){
		ConfirmDialog dialog = new ConfirmDialog(ECGWatchActivity.this);
		dialog.setSubtitleVisibility(View.VISIBLE);
		dialog.setMessageText(getResources().getString(R.string.sport_finish_prompt));
		dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		dialog.setMessageTextSize(14);
		dialog.setCancelListener(new OpenReportCallback(this, name));
		dialog.show();
	}

	private void initModeSpinner() {
		modeSpinner = (Spinner) this.findViewById(R.id.ecg_test_mode_spinner);
        List<String> list = new ArrayList<String>();  
        list.add(getResources().getString(R.string.ecg_test_mode_normal));  
        list.add(getResources().getString(R.string.ecg_test_mode_slow));
        list.add(getResources().getString(R.string.ecg_test_mode_fast));
        // Below API 21 the dropdown is moved up by one popup height.
        if(Build.VERSION.SDK_INT < 21){
        	float dimen = getResources().getDimension(R.dimen.ecg_mode_popup_size);
        	modeSpinner.setDropDownVerticalOffset(-1 * (int) dimen);
        }      
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item_layout, list);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown_layout);
        modeSpinner.setAdapter(dataAdapter);
        // The third entry is shown as selected, while testMode starts at 0 until the listener
        // changes it.
        modeSpinner.setSelection(2);
        testMode = 0;
        modeSpinner.setOnItemSelectedListener(new EcgIntervalSelectedListener(this));
	}
	
	private void initVoiceToggle(){
		// Defaults to on when nothing has been stored yet.
		voiceEnabled = BaseApplication.dataStore.getBoolean("ecg_voice", true);
		voiceToggle.setChecked(voiceEnabled);
	}
	
	private void initVoiceListener(){
		voiceToggle.setOnCheckedChangeListener(new EcgVoiceCheckListener(this));
	}

	private void initSound(){
		// Load the sounds
        // Set the hardware buttons to control the music
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Up to two streams at once. load returns the id at once, but the sound loads
        // asynchronously and the load-complete listener is told when it is ready.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(this, R.raw.reminder_test,1);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
	}

	/**
	 * Needs voice on, an active measurement and the playing flag. A loop count of -1 repeats the
	 * sound until stopAlarm.
	 */
	final void playAlarm(){
		if(voiceEnabled && connected && playing){
			if(soundPool != null)
				streamId = soundPool.play(soundId, 1, 1, 1, -1, 1);
		}
	}
	
	/**
	 * Stops only the stream started by the most recent playAlarm.
	 */
	final void stopAlarm(){
		if(playing){
			if(soundPool != null)
				soundPool.stop(streamId);
		}
	}
	
	final boolean hasNoBoundDevice() {
		final String address = BoundDevice.getInstance().getAddress();
		// An empty address means no device is bound.
		return address.isEmpty();
	}
	
    /**
     * Maps the first 3000 samples to screen y = 192 - 8*v with x = index, so v = 5 gives y = 152.
     * The view's point arrays must hold at least 3000 entries.
     */
    private void updateGraph(){
    	if(waveData == null)
    		waveData = new double[3001];
    	int dataLen = 3000;
    	for(int i = 0; i < dataLen; i++){
    		double value = waveData[i];
    		value = 8 * value;
    		graphView.yPoints[i] = (float)(192 - value);
    		graphView.xPoints[i] = i;
    	}
    }

	/**
	 * Fills hrvValues[0..5] and hrv with random values. They are centred on the latest stored
	 * record where its values fall inside the tested ranges, and otherwise taken from fixed
	 * ranges. For example, a stored values[0] of 40 gives 30..49.
	 */
	private void generateSimulatedValues() {
		PpgDataBean data = HealthDataManager.getInstance(this).getLatestHrv();
		Random random = new Random();
		if(data == null || data.getSamples() == null){
			hrvValues[0] = 30 + random.nextInt(15);
			hrvValues[1] = 30 + random.nextInt(15);
			hrvValues[2] = 30 + random.nextInt(15);
			hrvValues[3] = 40 + random.nextInt(15);
			// Picks 3 half of the time. Otherwise it picks 2 with chance 8/10, which is 40%
			// overall, and 4 for the remaining 10%.
			if(random.nextInt(20) < 10) hrvValues[4] = 3;
			else if(random.nextInt(10) < 8) hrvValues[4] = 2;
			else hrvValues[4] = 4;
			hrvValues[5] = 70 + random.nextInt(10);
			hrv = (float) (1.2 + random.nextFloat()/2);
		}
		else {
			int[]  values = data.getSamples();
			float ratio = data.getRatio();
			
			if(values[0] > 20 && values[0] < 60)
				hrvValues[0] = values[0] + random.nextInt(20) - 10;
			else 
				hrvValues[0] = 30 + random.nextInt(15);
			
			if(values[1] > 20 && values[1] < 60)
				hrvValues[1] = values[1] + random.nextInt(20) - 10;
			else
				hrvValues[1] = 30 + random.nextInt(15);
			
			if(values[2] > 20 && values[2] < 60)
				hrvValues[2] = values[2] + random.nextInt(20) - 10;
			else 
				hrvValues[2] = 30 + random.nextInt(15);
			
			if(values[3] > 40 && values[3] < 70)
				hrvValues[3] = values[2] + random.nextInt(20) - 10;
			else 
				hrvValues[3] = 40 + random.nextInt(15);
			
			if(random.nextInt(20) < 10) hrvValues[4] = 3;
			else if(random.nextInt(10) < 8) hrvValues[4] = 2;
			else hrvValues[4] = 4;
			
			// A current heart rate strictly between 50 and 90 is kept. Only values outside that
			// range are replaced.
			if(hrvValues[5] <= 50 || hrvValues[5] >= 90){
				if(values[5] > 65 && values[5] < 85)
					hrvValues[5] = values[5] + random.nextInt(6) - 3;
				else 
					hrvValues[5] = 70 + random.nextInt(10);
			}
			// A stored ratio of 1.0 gives hrv 0.75..1.25. An out-of-range ratio gives 0.8..1.3.
			if(ratio > 0.8 && ratio < 2)
				hrv = (float) (ratio + random.nextFloat()/2 - 0.25);
			else
				hrv = (float) (0.8 + random.nextFloat()/2);
		}
	}
	
    /**
     * Prepares a new measurement: a new file name, cleared graph, disabled start button and
     * cleared heart rates, after which the watch is told to start its ECG test.
     */
    final void stopTest() {
    	createFileName();
		connected = false;
		resetData();
		startButton.setEnabled(false);
		BleManager.getInstance(this).ecgTest(true);
		heartRates.clear();
	}
    
    private void createFileName(){
    	// Hyphens stand in for the time colons, so the name is valid on the file system.
    	String fileName = DateUtils.formatCurrentDate("yyyy-MM-dd HH-mm-ss");
    	try{
    		saveFile = new File(getSavePath(), fileName + ".ecg");
    	} catch(Exception e){
    		e.printStackTrace();
    	}
    }

	/**
	 * Resets the buttons and countdown, tells the watch to end its ECG test, and redraws an empty
	 * trace.
	 */
	final void restartTest() {
		updateButtons();
		disableBle();
		waveData = new double[3001];
		updateGraph();
		graphView.postInvalidate();
	}

	private void disableBle(){
		final BleManager manager = BleManager.getInstance(this.getApplicationContext());
		manager.ecgTest(false);
	}

	Runnable timeoutTask = new HeartRateTimeoutRunnable(this);

	private void updateButtons() {
		connected = false;
		countdown.stop();
		// Any mode other than 1 or 2 starts a two-minute countdown.
		if(testMode == 2)
    		countdown.setTime(30);
    	else if(testMode == 1)
    		countdown.setTime(60);
    	else if(testMode == 0)
    		countdown.startFromMinutesSeconds(2, 0);
    	else
    		countdown.startFromMinutesSeconds(2, 0);
		final int currentState = BleManager.getInstance(this).getConnectState();
		// 104 is the connected state
		if (104 == currentState ) {
			startButton.setEnabled(true);
		} else {
			startButton.setEnabled(false);
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(getString(R.string.BT_Disconnect));
		}
		startButton.setText(getString(R.string.ecg_watch_start));
	}

	/**
	 * A full wake lock keeps the screen on during a measurement. It is created only when none is
	 * held and is released in onPause.
	 */
	private void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = manager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
					getClass().getCanonicalName());
			if (wakeLock != null)
				wakeLock.acquire();

		}
	}
	
	private void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		wakeLock = null;
	}

	/**
	 * updateButtons runs last and sets the start button again from the connect state, so its
	 * choice overrides the branch above.
	 */
	final void refreshState() {
		if (hasNoBoundDevice()){
			startButton.setEnabled(false);
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(getString(R.string.ecg_need_bind));
		} else {
			final int currentState = BleManager.getInstance(this).getConnectState();
			if (104 == currentState) {
				startButton.setEnabled(true);
				statusText.setVisibility(View.GONE);
			} else {
				statusText.setVisibility(View.VISIBLE);
				statusText.setText(getString(R.string.BT_Disconnect));
			}	
		} 
		
		updateButtons();
	}
	
	/**
	 * Shown only while the stored flag is false.
	 */
	final void showFastTestPrompt(){
		final boolean hasPrompt = BaseApplication.dataStore.getBoolean("ecg_fast_test_prompt", false);
		if(!hasPrompt){
			new AlertDialog.Builder(ECGWatchActivity.this)
				.setMessage(R.string.ecg_test_fast_prompt)
				.setNegativeButton(R.string.More, new NoOpDialogListener(this))
				.setPositiveButton(R.string.dialog_button_ignore, new FastTestPromptListener(this))
				.create()
				.show();
		}
	}
	
	private void showHeartRatePrompt(){
		ConfirmDialog dialog = new ConfirmDialog(ECGWatchActivity.this);
		dialog.setSubtitleVisibility(View.VISIBLE);
		dialog.setMessageText(getResources().getString(R.string.ecg_heart_rate_prompt));
		dialog.setMessageGravity(Gravity.LEFT);
		dialog.setMessageTextSize(14);
		dialog.setCancelListener(new ShowFastTestCallback(this));
		dialog.show();
	}
	
	/**
	 * Creates the ECG directory on first use so that later file writes do not fail for lack of a
	 * parent.
	 */
	public String getSavePath() {
		File file = Constants.ecgDir;
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.toString();
	}
	
	/**
	 * Keeps the previous text when heartRate is 0 or 0xFF.
	 */
	public void refreshHeartRate() {
		updateGraph();
		// 更新心跳
		if (heartRate != 0xFF && heartRate != 0) {
			String hrString = Integer.toString(heartRate);
			heartRateText.setText(hrString);
		}
		graphView.postInvalidate();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecg);
		// Registered before the views are looked up, so data and state broadcasts can arrive as
		// soon as the activity starts.
		IntentFilter filter = new IntentFilter("com.cb.ble.ACTION_DATA_UPDATE");
		filter.addAction("com.cb.ble.ACTION_STATE_CHANGED");
		registerReceiver(dataReceiver, filter);
		recordManager = HealthDataManager.getInstance(this);
		random = new Random();
		countdown = (Anticlockwise) findViewById(R.id.countdown_ecg);
		countdown.startFromMinutesSeconds(2, 0);
		countdown.setOnTimeCompleteListener(new EcgEndCallback(this));
		preferences = getSharedPreferences("useraccount", Context.MODE_PRIVATE);
		
		nickname = UserManager.getInstance().loadUser().getNickname();
		graphView = (EcgGraphicView_Ecg) findViewById(R.id.ecgView);
		
		startButton = (Button) findViewById(R.id.start_ecg);
		voiceToggle=(ToggleButton) findViewById(R.id.ecg_voice_toggle_btn);
		heartRateText = ((TextView) findViewById(R.id.heart_rate_value));
		
		// The worker thread is started before the start button gets its listener.
		saveThread=new LooperThread(this,"SaveHandle");     
        saveThread.start();	
		startButton.setOnClickListener(new EcgStartClickListener(this));
		statusText = (TextView) findViewById(R.id.ecg_test_status);
		initModeSpinner();
		initVoiceToggle();
		initSound();
		initVoiceListener();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		menu.add(Menu.NONE, Menu.FIRST + 1, 0, getString(R.string.Records_insert))
				.setIcon(2130837895);
		menu.add(Menu.NONE, Menu.FIRST + 2, 0, getString(R.string.Records))
				.setIcon(2130837896);
		menu.add(Menu.NONE, Menu.FIRST + 3, 0,
				getString(R.string.Records_delete)).setIcon(2130837895);
		menu.add(Menu.NONE, Menu.FIRST + 4, 0,
				getString(R.string.Records_clear)).setIcon(2130837896);
		menu.add(Menu.NONE, Menu.FIRST + 5, 0, getString(R.string.Start_save))
				.setIcon(android.R.drawable.ic_menu_save);
		menu.add(Menu.NONE, Menu.FIRST + 6, 0, getString(R.string.Diagnosis))
				.setIcon(android.R.drawable.ic_menu_more);
		menu.add(Menu.NONE, Menu.FIRST + 7, 0, getString(2131427680))
				.setIcon(android.R.drawable.ic_menu_more);		
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending timeouts are removed so that no callback runs against a destroyed activity.
		timeoutHandler.removeMessages(20000);
		timeoutHandler.removeCallbacks(timeoutTask);
		if(countdown != null)
			countdown.stop();
		// Tells the watch to end its ECG test when the screen closes.
		disableBle();

		Logger.debug("A16-ecg", "onDestroy() mHeartRate =" + heartRate);

		if (saveThread != null) {
			saveThread.quitLooper();
			saveThread = null;
		}


		if (waveData != null)
			waveData = null;
		if (ecgBuffer != null)
			ecgBuffer = null;

		if (bufferB != null)
			bufferB = null;

		if (bufferA != null)
			bufferA = null;
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(dataReceiver);	
		if(soundPool != null){
			soundPool.release();
			soundPool = null;
		}	
		Log.d("ecgdev", "ecg onDestroy");
	}

	@Override
	public void onPause() {
		super.onPause();
		// The wake lock is dropped and the alarm paused whenever the screen leaves the foreground.
		releaseWakeLock();
		if(soundPool != null)
			soundPool.pause(streamId);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The save item's title follows the saving flag.
		MenuItem saveItem = menu.findItem(Menu.FIRST+5);
		if(saving){
			saveItem.setTitle(R.string.Stop_save);
		} else
			saveItem.setTitle(R.string.Start_save);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		acquireWakeLock();
		
		// State is reset only when no measurement is running, so returning during a test keeps its
		// data. The two sample buffers are allocated once and reused.
		if (!connected) {
			heartRate = 0;
			waveData = new double[3001];
			bufferA = null;
			bufferB = null;
			if (ecgBuffer == null)
				ecgBuffer = new short[501];
			if (valueBuffer == null)
				valueBuffer = new short[2];
			resetData();
			refreshState();
		}
		// Restarts the looping alarm if its conditions hold again.
		playAlarm();
	}
	

	@Override
	public void onStart() {
		super.onStart();
	}

}
