/* Stand-in for the firmware-transfer (DFU) library the app names (its served builds need androidx, which this
 * support-library app does not use). A started Service that sends the firmware in the zip (its first *.bin
 * entry) to the bootloader at the given address over GATT and reports progress, completion and errors to the
 * listeners of DfuServiceListenerHelper, on the main thread.
 * Bootloader protocol (service DFU_SERVICE): the app enables notifications on DFU_CONTROL, writes
 * [01, size as 4 bytes little-endian], the bootloader answers [10, 01, status]; the app writes the firmware
 * in CHUNK-byte pieces to DFU_PACKET, each after the previous write completed; then [02, CRC32 of the
 * firmware as 4 bytes little-endian], answered [10, 02, status]; then [03] (activate), after which the
 * bootloader drops the link and restarts into the new firmware. Status 0 is success. */
package com.cb.ble.dfu;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Drives the transfer from GATT callbacks, each re-posted to the main looper, through the
 * descriptor write, the start command, the chunked packet writes, validation and activation, with
 * one shared timeout restarted at each step and cleared by finish. The library instead runs its
 * update inside an IntentService, on that service's worker thread.
 */
public abstract class DfuBaseService extends Service {
	/** The abort request the app sends through LocalBroadcastManager, with EXTRA_ACTION = ACTION_ABORT. */
	public static final String BROADCAST_ACTION = "no.nordicsemi.android.dfu.broadcast.BROADCAST_ACTION";
	public static final String EXTRA_ACTION = "no.nordicsemi.android.dfu.extra.EXTRA_ACTION";
	public static final int ACTION_ABORT = 2;
	public static final int NOTIFICATION_ID = 283;

	public static final int ERROR_DEVICE_DISCONNECTED = 0x1000;
	public static final int ERROR_FILE_NOT_FOUND = 0x1001;
	public static final int ERROR_FILE_ERROR = 0x1002;
	public static final int ERROR_SERVICE_NOT_FOUND = 0x1006;
	/** Or-ed with the bootloader's status. */
	public static final int ERROR_REMOTE_MASK = 0x2000;
	public static final int ERROR_TYPE_OTHER = 0;
	public static final int ERROR_TYPE_COMMUNICATION = 2;
	public static final int ERROR_TYPE_DFU_REMOTE = 3;

	public static final UUID DFU_SERVICE = UUID.fromString("0a10cbd0-0000-0000-00cb-075582842602");
	public static final UUID DFU_CONTROL = UUID.fromString("0a10cbd1-0000-0000-00cb-075582842602");
	public static final UUID DFU_PACKET = UUID.fromString("0a10cbd2-0000-0000-00cb-075582842602");
	public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	public static final byte OP_START = 0x01;
	public static final byte OP_VALIDATE = 0x02;
	public static final byte OP_ACTIVATE = 0x03;
	public static final byte OP_RESPONSE = 0x10;
	public static final int CHUNK = 20;
	static final long TIMEOUT_MS = 15000;

	static final String EXTRA_DEVICE_ADDRESS = "com.cb.ble.dfu.extra.DEVICE_ADDRESS";
	static final String EXTRA_DEVICE_NAME = "com.cb.ble.dfu.extra.DEVICE_NAME";
	static final String EXTRA_KEEP_BOND = "com.cb.ble.dfu.extra.KEEP_BOND";
	static final String EXTRA_FILE_URI = "com.cb.ble.dfu.extra.FILE_URI";
	static final String EXTRA_FILE_PATH = "com.cb.ble.dfu.extra.FILE_PATH";

	/** The activity the progress notification opens. */
	protected abstract Class<? extends Activity> getNotificationTarget();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String address;
	private byte[] firmware;
	private int sent;
	private int lastPercent = -1;
	private BluetoothGatt gatt;
	private boolean running;
	private boolean activating;

	private interface Event {
		void send(DfuProgressListener listener);
	}

	private final BroadcastReceiver abortReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getIntExtra(EXTRA_ACTION, 0) == ACTION_ABORT && running) {
				finish();
				report(l -> l.onDfuAborted(address));
			}
		}
	};

	private final Runnable timeout = () -> fail(ERROR_DEVICE_DISCONNECTED, ERROR_TYPE_COMMUNICATION, "no answer from the device");

	private final BluetoothGattCallback callback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			handler.post(() -> onState(g, newState));
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			handler.post(() -> onDiscovered(g));
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
			handler.post(() -> writeControl(g, OP_START, firmware.length));
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			if (DFU_PACKET.equals(c.getUuid())) {
				handler.post(() -> onPacketWritten(g, status));
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
			byte[] value = c.getValue();
			if (DFU_CONTROL.equals(c.getUuid()) && value != null) {
				byte[] copy = value.clone();
				handler.post(() -> onResponse(g, copy));
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		LocalBroadcastManager.getInstance(this).registerReceiver(abortReceiver, new IntentFilter(BROADCAST_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start that arrives while a transfer is running is dropped here. The library, being an
		// IntentService, queues that intent and runs it after the current one.
		if (intent == null || running) {
			return START_NOT_STICKY;
		}
		// Only the address is read. The device-name and keep-bond extras are ignored, and the stub
		// never touches the bond, whereas the library honours the keep-bond option.
		address = intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
		running = true;
		activating = false;
		sent = 0;
		lastPercent = -1;
		report(l -> l.onDfuProcessStarting(address));
		String path = intent.getStringExtra(EXTRA_FILE_PATH);
		Uri uri = intent.getParcelableExtra(EXTRA_FILE_URI);
		// A URI is used only through its path, as a local file. So a content URI, such as one from
		// a document picker, ends in file-not-found here, while the library opens it through the
		// content resolver.
		File zip = path != null ? new File(path) : (uri != null && uri.getPath() != null ? new File(uri.getPath()) : null);
		if (zip == null || !zip.isFile()) {
			fail(ERROR_FILE_NOT_FOUND, ERROR_TYPE_OTHER, "firmware file not found");
			return START_NOT_STICKY;
		}
		try {
			firmware = readFirmware(zip);
		} catch (IOException e) {
			firmware = null;
		}
		if (firmware == null || firmware.length == 0) {
			fail(ERROR_FILE_ERROR, ERROR_TYPE_OTHER, "no firmware in the zip");
			return START_NOT_STICKY;
		}
		showNotification(0);
		report(l -> l.onDeviceConnecting(address));
		BluetoothAdapter adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		handler.postDelayed(timeout, TIMEOUT_MS);
		gatt = adapter.getRemoteDevice(address).connectGatt(this, false, callback);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(abortReceiver);
		if (running) {
			finish();
			report(l -> l.onDfuAborted(address));
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void onState(BluetoothGatt g, int newState) {
		if (!running) {
			return;
		}
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			restartTimeout();
			g.discoverServices();
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			if (activating) {
				finish();
				report(l -> l.onDeviceDisconnected(address));
				report(l -> l.onDfuCompleted(address));
			} else {
				fail(ERROR_DEVICE_DISCONNECTED, ERROR_TYPE_COMMUNICATION, "device disconnected");
			}
		}
	}

	private void onDiscovered(BluetoothGatt g) {
		if (!running) {
			return;
		}
		BluetoothGattService service = g.getService(DFU_SERVICE);
		BluetoothGattCharacteristic control = service == null ? null : service.getCharacteristic(DFU_CONTROL);
		if (control == null || service.getCharacteristic(DFU_PACKET) == null || control.getDescriptor(CCCD) == null) {
			fail(ERROR_SERVICE_NOT_FOUND, ERROR_TYPE_OTHER, "no bootloader service");
			return;
		}
		restartTimeout();
		report(l -> l.onEnablingDfuMode(address));
		g.setCharacteristicNotification(control, true);
		BluetoothGattDescriptor cccd = control.getDescriptor(CCCD);
		cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		g.writeDescriptor(cccd);
	}

	private void writeControl(BluetoothGatt g, byte op, long arg) {
		if (!running) {
			return;
		}
		restartTimeout();
		BluetoothGattCharacteristic control = g.getService(DFU_SERVICE).getCharacteristic(DFU_CONTROL);
		byte[] value = op == OP_ACTIVATE ? new byte[]{op}
				: new byte[]{op, (byte) arg, (byte) (arg >> 8), (byte) (arg >> 16), (byte) (arg >> 24)};
		control.setValue(value);
		if (!g.writeCharacteristic(control)) {
			fail(ERROR_DEVICE_DISCONNECTED, ERROR_TYPE_COMMUNICATION, "write refused");
		}
	}

	private void onResponse(BluetoothGatt g, byte[] value) {
		if (!running || value.length < 3 || value[0] != OP_RESPONSE) {
			return;
		}
		int status = value[2] & 0xff;
		if (status != 0) {
			fail(ERROR_REMOTE_MASK | status, ERROR_TYPE_DFU_REMOTE, "bootloader reported status " + status);
		} else if (value[1] == OP_START) {
			sendNextChunk(g);
		} else if (value[1] == OP_VALIDATE) {
			report(l -> l.onDeviceDisconnecting(address));
			activating = true;
			writeControl(g, OP_ACTIVATE, 0);
		}
	}

	private void sendNextChunk(BluetoothGatt g) {
		restartTimeout();
		BluetoothGattCharacteristic packet = g.getService(DFU_SERVICE).getCharacteristic(DFU_PACKET);
		int length = Math.min(CHUNK, firmware.length - sent);
		byte[] chunk = new byte[length];
		System.arraycopy(firmware, sent, chunk, 0, length);
		packet.setValue(chunk);
		packet.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
		if (g.writeCharacteristic(packet)) {
			sent += length;
		} else {
			fail(ERROR_DEVICE_DISCONNECTED, ERROR_TYPE_COMMUNICATION, "write refused");
		}
	}

	private void onPacketWritten(BluetoothGatt g, int status) {
		if (!running) {
			return;
		}
		if (status != BluetoothGatt.GATT_SUCCESS) {
			fail(ERROR_DEVICE_DISCONNECTED, ERROR_TYPE_COMMUNICATION, "write failed");
			return;
		}
		final int percent = (int) (sent * 100L / firmware.length);
		if (percent != lastPercent) {
			lastPercent = percent;
			showNotification(percent);
			// Speed and average speed are always reported as 0, and the transfer as part 1 of 1.
			// The library measures speed in bytes per millisecond and can send one zip in two
			// parts.
			report(l -> l.onProgressChanged(address, percent, 0f, 0f, 1, 1));
		}
		if (sent < firmware.length) {
			sendNextChunk(g);
		} else {
			report(l -> l.onFirmwareValidating(address));
			CRC32 crc = new CRC32();
			crc.update(firmware);
			writeControl(g, OP_VALIDATE, crc.getValue());
		}
	}

	private void fail(int error, int errorType, String message) {
		if (!running) {
			return;
		}
		finish();
		report(l -> l.onError(address, error, errorType, message));
	}

	private void finish() {
		running = false;
		handler.removeCallbacks(timeout);
		if (gatt != null) {
			gatt.disconnect();
			gatt.close();
			gatt = null;
		}
		stopSelf();
	}

	private void restartTimeout() {
		handler.removeCallbacks(timeout);
		handler.postDelayed(timeout, TIMEOUT_MS);
	}

	private void report(Event event) {
		for (DfuProgressListener listener : DfuServiceListenerHelper.snapshot()) {
			event.send(listener);
		}
	}

	private void showNotification(int percent) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent open = new Intent(this, getNotificationTarget());
		open.putExtra(EXTRA_DEVICE_ADDRESS, address);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pending = PendingIntent.getActivity(this, 0, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("dfu", "Firmware update", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, "dfu");
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(android.R.drawable.stat_sys_upload).setContentTitle("Firmware update")
				.setProgress(100, percent, false).setOngoing(true).setContentIntent(pending);
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	static byte[] readFirmware(File zip) throws IOException {
		try (InputStream in = new FileInputStream(zip); ZipInputStream zin = new ZipInputStream(in)) {
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				if (!entry.isDirectory() && entry.getName().toLowerCase().endsWith(".bin")) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int n;
					while ((n = zin.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
					return out.toByteArray();
				}
			}
		}
		return null;
	}
}
