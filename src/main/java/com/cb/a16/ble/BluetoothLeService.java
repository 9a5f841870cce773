/*
 * Runs a bound Android service that owns one BLE GATT connection to a peripheral and relays what
 * happens on it to the app through broadcasts and listeners. connect() opens the link through
 * gattCallback. parseServices() gathers the discovered characteristics, and enableNextChannel()
 * then turns on notifications or indications one characteristic at a time from a fixed list.
 * Outgoing commands go into writeQueue through sendCommand(). processWriteQueue() sends them one
 * at a time, routing each to a characteristic by its first byte, and onWriteComplete() releases
 * the next one. Codes that await a reply are kept in commandQueue and lastCommand, which hold back
 * later sends. The service also keeps a notification-listener service running, prepares a silent
 * media player, and publishes itself through a static instance for other code.
 */
package com.cb.a16.ble;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.cb.a16.background_service.MyListenerService;
import com.cb.a16.base.BaseApplication;
import com.cb.health.utils.ByteUtils;
import com.cb.health.utils.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * onCreate stores the live object in the static instance, so getInstance() gives null until the
 * system has created the service.
 */
@SuppressLint("NewApi")
public class BluetoothLeService extends Service {

    /**
     * The same UUID strings appear as literals in the write helpers below, so changing one of
     * these fields does not change what those helpers write to.
     */
    public static String mainServiceUuid = "0a10cb30-0000-0000-00cb-075582842602";

    public static String writeCharUuid = "0a10cb32-0000-0000-00cb-075582842602";

    /**
     * Its value is also an entry in initChannelList, and that entry is enabled with notifications
     * rather than indications.
     */
    public static String notifyCharUuid = "0a10cb31-0000-0000-00cb-075582842602";
    /**
     * Created in onCreate before prepareMediaPlayer runs, which needs a non-null player.
     */
    MediaPlayer mediaPlayer;
    boolean paused;
    private BluetoothManager bluetoothManager;
    BluetoothAdapter bluetoothAdapter;
    BluetoothGatt bluetoothGatt;
    String deviceAddress;
    final Object lock;
    boolean ready = false;

    protected HashMap cache;
    private static BluetoothLeService instance = null;
    int state;
    boolean busy = false;
    /**
     * Starts at 0 and is set to 1 by connect(). disconnect() does nothing at 0 and skips the GATT
     * disconnect call at 3.
     */
    public int connectionStatus = 0;
    /**
     * Filled by parseServices with the characteristics of every service except Device Information,
     * and searched by enableNextChannel.
     */
    private List serviceCharacteristics = new ArrayList();//特征值集合
    /**
     * These four fields are set by parseServices from the Device Information service. They stay
     * null until services are discovered, and the read helpers return false while they are null.
     */
    private BluetoothGattCharacteristic manufacturerCharacteristic;
    private BluetoothGattCharacteristic modelNumberCharacteristic;
    private BluetoothGattCharacteristic firmwareRevisionCharacteristic;
    private BluetoothGattCharacteristic hardwareRevisionCharacteristic;
    private int counter = 0;
    /**
     * Posted 5 s after onCreate and removed in onDestroy, so it never runs after the service is
     * gone.
     */
    Runnable startTask = new AutoReconnectRunnable(this);//蓝牙后台自动重新连接服务
    /**
     * The sleep requests post this after 20 s or 10 s, and processWriteQueue re-posts it after 1 s
     * while replies are pending. It is removed before every new send, so at most one copy from
     * that path is waiting.
     */
    private Runnable checkTask = new CommandCheckRunnable(this);
    @SuppressLint("HandlerLeak")
    Handler handler = new ServiceHandler(this);
    List deviceList = new ArrayList();
    BluetoothAdapter.LeScanCallback scanCallback = new DeviceScanCallback(this);
    /**
     * Registered in onCreate for ACL_DISCONNECTED and unregistered in onDestroy. The two calls
     * must stay paired, or unregisterReceiver throws.
     */
    private final BroadcastReceiver aclReceiver = new DeviceActionReceiver(this);
    private final BluetoothGattCallback gattCallback = new GattCallback(this);
    private final IBinder binder = new LocalBinder(this);
    /**
     * Ordered list of characteristic UUID strings still to enable. Only the head is worked on, and
     * it is removed after its descriptor write is accepted.
     */
    private List channelsToEnable = new ArrayList<>();
    private BroadcastReceiver screenReceiver;


    public BluetoothLeService() {
        this.lock = new Object();
        this.busy = false;
    }

    /**
     * Static bridge that lets the separate callback classes, which hold only a service reference,
     * reach the package-private instance methods.
     */
    static void notifyDeviceFound(BluetoothLeService service, String address, int rssi) {
        service.broadcastDeviceFound(address, rssi);
    }

    static void handleDiscoveredServices(BluetoothLeService service, List services) {
        service.parseServices(services);
    }

    /**
     * The address and RSSI travel as intent extras, so a receiver needs the same action string and
     * the keys "address" and "rssi".
     */
    void broadcastDeviceFound(String address, int rssi) {
        Intent i = new Intent("com.cb.ble.ACTION_FIND_NEW_DEVICE");
        i.putExtra("address", address);
        i.putExtra("rssi", rssi);
        sendBroadcast(i);
    }

    /**
     * A null list is ignored and leaves the previous characteristics in place. A non-null list
     * replaces serviceCharacteristics completely, so rediscovery does not pile up duplicates.
     */
    void parseServices(List services) {
        if (services != null) {
            serviceCharacteristics.clear();
            // The count includes the Device Information service, even though its characteristics
            // are not added to serviceCharacteristics.
            GattServiceInfo.serviceCount = services.size();
            for (Iterator iterator = services.iterator(); iterator.hasNext(); ) {
                BluetoothGattService bluetoothGattService = (BluetoothGattService) iterator.next();
                // The standard Device Information service is matched with equalsIgnoreCase,
                // because UUID.toString() yields lowercase while this literal is uppercase.
                if (bluetoothGattService.getUuid().toString().equalsIgnoreCase("0000180A-0000-1000-8000-00805F9B34FB")) {
                    List gattCharacteristicList = bluetoothGattService.getCharacteristics();
                    Iterator iterator1 = gattCharacteristicList.iterator();
                    while (iterator1.hasNext()) {
                        BluetoothGattCharacteristic bluetoothGattCharacteristic = (BluetoothGattCharacteristic) iterator1.next();
                        String s = bluetoothGattCharacteristic.getUuid().toString();
                        if (s.equalsIgnoreCase("00002A29-0000-1000-8000-00805F9B34FB"))
                            manufacturerCharacteristic = bluetoothGattCharacteristic;
                        else if (s.equalsIgnoreCase("00002A24-0000-1000-8000-00805F9B34FB"))
                            modelNumberCharacteristic = bluetoothGattCharacteristic;
                        else if (s.equalsIgnoreCase("00002A26-0000-1000-8000-00805F9B34FB"))
                            firmwareRevisionCharacteristic = bluetoothGattCharacteristic;
                        else if (s.equalsIgnoreCase("00002A27-0000-1000-8000-00805F9B34FB"))
                            hardwareRevisionCharacteristic = bluetoothGattCharacteristic;
                        else if (s.equals("00002a19-0000-1000-8000-00805f9b34fb")) {
                            // The battery-level UUID is matched with case-sensitive equals. This
                            // works because both UUID.toString() and the literal are lowercase.
                            // getValue() returns only what the stack already holds, so nothing is
                            // broadcast until a value has been read or notified. Only the first
                            // byte is sent, as a byte extra.
                            byte batteryValue[] = bluetoothGattCharacteristic.getValue();
                            if (batteryValue != null && batteryValue.length > 0) {
                                Intent batteryIntent = new Intent("com.norrifen.a16.battary");
                                batteryIntent.putExtra("battary", batteryValue[0]);
                                sendBroadcast(batteryIntent);
                            }
                        }

                    }

                } else {
                    // Every characteristic of every other service is kept, including the vendor
                    // ones that enableNextChannel and the write helpers look up.
                    List gattCharacteristicList1 = bluetoothGattService.getCharacteristics();
                    serviceCharacteristics.addAll(gattCharacteristicList1);
                }
            }
        }
    }

    /**
     * The flag is persisted under "auto_reconnect", and isAutoReconnect reads it back with a
     * default of false.
     */
    public static void setAutoReconnect(boolean value) {
        BaseApplication.dataStore.putBoolean("auto_reconnect", value);
    }

    /**
     * Writes to characteristic cb14 of service cb10. When needToLog is true it records the command
     * code as awaiting a reply, which makes processWriteQueue hold back later sends. The method is
     * synchronized on the same monitor as processWriteQueue.
     */
    private synchronized boolean writeSettingCommand(byte[] data, boolean needToLog) {
        boolean success = false;
        Logger.info("A16", "writeSetting");

        if (bluetoothGatt != null) {
            BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString("0a10cb10-0000-0000-00cb-075582842602"));
            if (gattService == null) {
                logError("service not found!");
                return false;
            }
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString("0a10cb14-0000-0000-00cb-075582842602"));
            if (gattCharacteristic == null) {
                logError("charateristic not found!");
                return false;
            }
            gattCharacteristic.setValue(data);
            // The mask turns the signed byte into 0..255, so 0x3d becomes 61. An empty array
            // throws here.
            int commandCode = data[0] & 0xff;
            if (needToLog) {
                commandQueue.add(commandCode);
                lastCommand = commandCode;
            }

            // A true result means only that the stack accepted the request. The device's response
            // comes later through gattCallback.
            success = bluetoothGatt.writeCharacteristic(gattCharacteristic);
        }
        return success;
    }

    /**
     * Maps the four Device Information UUIDs to 0 through 3, ignoring case, and anything else to
     * -1. For example, "00002a26-0000-1000-8000-00805f9b34fb" gives 2.
     */
    int getChannelIndex(String uuid) {
        if (uuid.equalsIgnoreCase("00002A29-0000-1000-8000-00805F9B34FB"))
            return 0;
        if (uuid.equalsIgnoreCase("00002A24-0000-1000-8000-00805F9B34FB"))
            return 1;
        if (uuid.equalsIgnoreCase("00002A26-0000-1000-8000-00805F9B34FB"))
            return 2;
        if (uuid.equalsIgnoreCase("00002A27-0000-1000-8000-00805F9B34FB"))
            return 3;
        else
            return -1;
    }

    static void sendActionBroadcast(BluetoothLeService service, String action) {
        service.broadcastAction(action);
    }

    /**
     * Expects bluetoothGatt to be non-null. The refresh runs when forced, or when the device is
     * not bonded.
     */
    private void refreshGatt(boolean needToRefresh) {
        // Bond state 10 is BluetoothDevice.BOND_NONE.
        if (needToRefresh || bluetoothGatt.getDevice().getBondState() == 10) {
			try {
				// refresh is not part of the public BluetoothGatt API, so it is found by
				// reflection. Any lookup or invocation error is caught and only logged.
				Method method = bluetoothGatt.getClass().getMethod("refresh");
				if (method != null) {
					boolean result = ((Boolean) method.invoke(bluetoothGatt)).booleanValue();
					Logger.debug("A16", "Refreshing result: " + result);
				}
			} catch (Exception exception) {
				Logger.error("A16", "An exception occurred while refreshing device" + exception.getMessage());
			}
		}
    }

    /**
     * Listeners are added without duplicates by addConnectionListener.
     */
    List listeners = new ArrayList();
    /**
     * setStatusListener ignores null, so once this is set it cannot be cleared through that
     * setter.
     */
    StateListener statusListener = null;
    IndexedDataListener dataListener = null;


    /**
     * FIFO of raw command arrays. The first byte of each one selects its route in
     * processWriteQueue.
     */
    LinkedBlockingQueue writeQueue = new LinkedBlockingQueue();
    /**
     * Codes of commands whose reply is awaited. While it is non-empty, processWriteQueue does not
     * start another send.
     */
    LinkedBlockingQueue commandQueue = new LinkedBlockingQueue();
    /**
     * True from the moment processWriteQueue takes a command until onWriteComplete, or a failed
     * send, clears it.
     */
    boolean writing = false;
    /**
     * The most recent code recorded. The values 0x53 and 0x57 make processWriteQueue return
     * without re-posting checkTask.
     */
    int lastCommand = 0;

    /**
     * Writes to control characteristic cb12 without recording the code, so no reply is waited for
     * before the next command.
     */
    private boolean writeControl(byte[] data) {
        boolean success = false;
        if (bluetoothGatt != null) {
            BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString("0a10cb10-0000-0000-00cb-075582842602"));
            if (gattService == null) {
                logError("service not found!");
                return false;
            }
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString("0a10cb12-0000-0000-00cb-075582842602"));
            if (gattCharacteristic == null) {
                logError("charateristic not found!");
                return false;
            }
            gattCharacteristic.setValue(data);
            success = bluetoothGatt.writeCharacteristic(gattCharacteristic);
        }
        return success;
    }

    static int getChannelIndexStatic(BluetoothLeService service, String uuid) {
        return service.getChannelIndex(uuid);
    }

    public static BluetoothLeService getInstance() {
        return instance;
    }


    /**
     * The read is asynchronous. A true result only starts it, and the value arrives through
     * gattCallback.
     */
    public boolean readModelNumber() {
        if (bluetoothAdapter == null || bluetoothGatt == null || modelNumberCharacteristic == null)
            return false;
        else
            return bluetoothGatt.readCharacteristic(modelNumberCharacteristic);
    }

    public boolean readFirmwareVersion() {
        return bluetoothAdapter != null && bluetoothGatt != null && firmwareRevisionCharacteristic != null && bluetoothGatt.readCharacteristic(firmwareRevisionCharacteristic);
    }

    /**
     * Clears the in-flight flag first. Without that, processWriteQueue would treat the queue as
     * busy and return.
     */
    protected void onWriteComplete() {
        writing = false;
        if (writeQueue.peek() != null)
            processWriteQueue();
    }

    void broadcastAction(String action) {
        sendBroadcast(new Intent(action));
    }

    /**
     * Same route as writeData (cb32 in service cb30), but the outgoing bytes are logged as hex
     * first.
     */
    private boolean writeDataLogged(byte[] data) {
        boolean success = false;
        Logger.debug("A16-blood","BluetoothLeService:: writedataToble: "+ByteUtils.bytesToHex(data));
        if (bluetoothGatt != null) {
            BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString("0a10cb30-0000-0000-00cb-075582842602"));
            if (gattService == null) {
                logError("service not found!");
                return false;
            }
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString("0a10cb32-0000-0000-00cb-075582842602"));
            if (gattCharacteristic == null) {
                logError("charateristic not found!");
                return false;
            }
            gattCharacteristic.setValue(data);
            success = bluetoothGatt.writeCharacteristic(gattCharacteristic);
        }

        return success;
    }

    private void logError(String msg) {
        Logger.error("A16", msg);
    }


    private boolean writeData(byte[] data) {
        boolean flag = false;
        if (bluetoothGatt != null) {
            BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString("0a10cb30-0000-0000-00cb-075582842602"));
            if (gattService == null) {
                logError("service not found!");
                return false;
            }
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString("0a10cb32-0000-0000-00cb-075582842602"));
            if (gattCharacteristic == null) {
                logError("charateristic not found!");
                return false;
            }
            gattCharacteristic.setValue(data);
            flag = bluetoothGatt.writeCharacteristic(gattCharacteristic);
        }

        return flag;
    }


    static void setRefreshGatt(BluetoothLeService service, boolean flag) {
        service.refreshGatt(flag);
    }


    /**
     * Sends to characteristic cb34 of service cb30 and logs whether the stack accepted the write.
     */
    private boolean writeHeartbeat(byte[] data) {
        boolean flag = false;
        if (bluetoothGatt != null) {
            BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString("0a10cb30-0000-0000-00cb-075582842602"));
            if (gattService == null) {
                logError("service not found!");
                return false;
            }
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString("0a10cb34-0000-0000-00cb-075582842602"));
            if (gattCharacteristic == null) {
                logError("charateristic not found!");
                return false;
            }
            gattCharacteristic.setValue(data);
            flag = bluetoothGatt.writeCharacteristic(gattCharacteristic);
            Logger.debug("A16-timeheart", "app write data to writeCharacteristic: " + flag);
        }

        return flag;
    }

    private boolean writeControlPlain(byte[] data) {
        boolean flag = false;
        if (bluetoothGatt != null) {
            BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString("0a10cb10-0000-0000-00cb-075582842602"));
            if (gattService == null) {
                logError("service not found!");
                return false;
            }
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString("0a10cb12-0000-0000-00cb-075582842602"));
            if (gattCharacteristic == null) {
                logError("charateristic not found!");
                return false;
            }
            gattCharacteristic.setValue(data);
            flag = bluetoothGatt.writeCharacteristic(gattCharacteristic);
        }

        return flag;
    }


    /**
     * Always records 0x23, the only code routed here, before writing to cb12.
     */
    private boolean writeStatusCommand(byte[] data) {
        boolean flag = false;
        bluetoothAdapter.getAddress();
        if (bluetoothGatt != null) {
            BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString("0a10cb10-0000-0000-00cb-075582842602"));
            if (gattService == null) {
                logError("service not found!");
                return false;
            }
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString("0a10cb12-0000-0000-00cb-075582842602"));
            if (gattCharacteristic == null) {
                logError("charateristic not found!");
                return false;
            }
            gattCharacteristic.setValue(data);
            commandQueue.add(0x23);
            lastCommand = 0x23;

            flag = bluetoothGatt.writeCharacteristic(gattCharacteristic);
        }

        return flag;
    }

    /**
     * Records the command's own first byte, so one helper serves 0x0F, 0x26, 0x2b and 0x2e.
     */
    private boolean queueControlWrite(byte[] data) {
        boolean flag = false;
        if (bluetoothGatt != null) {
            BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString("0a10cb10-0000-0000-00cb-075582842602"));
            if (gattService == null) {
                logError("service not found!");
                return false;
            }
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString("0a10cb12-0000-0000-00cb-075582842602"));
            if (gattCharacteristic == null) {
                logError("charateristic not found!");
                return false;
            }
            gattCharacteristic.setValue(data);
            commandQueue.add(data[0] & 0xff);
            lastCommand = data[0] & 0xff;
            flag = bluetoothGatt.writeCharacteristic(gattCharacteristic);
        }

        return flag;
    }

    /**
     * Records the fixed code 0x21, which matches the byte that routes here.
     */
    private boolean queueStatusWrite(byte[] data) {
        boolean flag = false;
        if (bluetoothGatt != null) {
            BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString("0a10cb10-0000-0000-00cb-075582842602"));
            if (gattService == null) {
                logError("service not found!");
                return false;
            }
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString("0a10cb12-0000-0000-00cb-075582842602"));
            if (gattCharacteristic == null) {
                logError("charateristic not found!");
                return false;
            }
            gattCharacteristic.setValue(data);
            commandQueue.add(0x21);
            lastCommand = 0x21;
            flag = bluetoothGatt.writeCharacteristic(gattCharacteristic);

        }

        return flag;
    }

    /**
     * Records the fixed code 0x20, which matches the byte that routes here.
     */
    private boolean queueVersionWrite(byte[] data) {
        boolean flag = false;
        if (bluetoothGatt != null) {
            BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString("0a10cb10-0000-0000-00cb-075582842602"));
            if (gattService == null) {
                logError("service not found!");
                return false;
            }
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString("0a10cb12-0000-0000-00cb-075582842602"));
            if (gattCharacteristic == null) {
                logError("charateristic not found!");
                return false;
            }
            gattCharacteristic.setValue(data);
            commandQueue.add(0x20);
            lastCommand = 0x20;
            flag = bluetoothGatt.writeCharacteristic(gattCharacteristic);
        }

        return flag;
    }


    private boolean writeDataPlain(byte[] data) {
        boolean flag = false;
        if (bluetoothGatt != null) {
            BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString("0a10cb30-0000-0000-00cb-075582842602"));
            if (gattService == null) {
                logError("service not found!");
                return false;
            }
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString("0a10cb32-0000-0000-00cb-075582842602"));
            if (gattCharacteristic == null) {
                logError("charateristic not found!");
                return false;
            }
            gattCharacteristic.setValue(data);
            flag = bluetoothGatt.writeCharacteristic(gattCharacteristic);
        }

        return flag;
    }


    /**
     * Scans the running services for MyListenerService by its full class name. If none is found,
     * it starts it and sends message 20 after 1.5 s.
     */
    final void checkNotificationService() {
        boolean flag = true;


        ActivityManager mActivityManager = (ActivityManager) getSystemService("activity");
        // Only the first 100 entries are inspected. On recent Android versions this call lists
        // only the app's own services, which is enough for this check.
        List mRunningService = mActivityManager.getRunningServices(100);
        Iterator iterator = mRunningService.iterator();
        ActivityManager.RunningServiceInfo info;
        String className;
        for (; iterator.hasNext(); ) {
            info = (ActivityManager.RunningServiceInfo) iterator.next();
            className = info.service.getClassName();
            if ("com.cb.a16.background_service.MyListenerService".equals(className)) {
                Logger.debug("A16", "checkNotificationService : 服务还活着");
                flag = false;
                break;
            } else flag = true;
        }
        if (flag) {
            Logger.debug("A16", "checkNotificationService : 服务死了");

            startService(new Intent(this, MyListenerService.class));
            handler.sendMessageDelayed(handler.obtainMessage(20), 1500);
        }
    }

    //切换组件启用状态，让系统重新绑定通知监听服务
    final void toggleNotificationListener() {
        Logger.debug("A16", "bleservice toggleNotificationListenerService  ");
        PackageManager pm = getPackageManager();
        // State 2 is COMPONENT_ENABLED_STATE_DISABLED and flag 1 is DONT_KILL_APP. The next line
        // restores state 1, ENABLED, keeping the same flag.
        pm.setComponentEnabledSetting(new ComponentName(this, com.cb.a16.background_service.MyListenerService.class), 2, 1);
        pm.setComponentEnabledSetting(new ComponentName(this, com.cb.a16.background_service.MyListenerService.class), 1, 1);
    }

    /**
     * Loads the rain.mp3 asset on the system stream at zero volume and prepares it synchronously.
     * Playback is not started here. Any failure is only printed and leaves the player unprepared.
     */
    private void prepareMediaPlayer() {
        try {
            AssetFileDescriptor afd = getResources().getAssets().openFd("rain.mp3");
            mediaPlayer.setDataSource(afd.getFileDescriptor());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
            mediaPlayer.setVolume(0.0F, 0.0F);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters, because enableNextChannel always takes the head. Calling this again
     * restores all eight entries.
     */
    final void initChannelList() {

        channelsToEnable.clear();
        channelsToEnable.add("0a10cb21-0000-0000-00cb-075582842602");
        channelsToEnable.add("0a10cb23-0000-0000-00cb-075582842602");
        channelsToEnable.add("0a10cb13-0000-0000-00cb-075582842602");
        channelsToEnable.add("0a10cb11-0000-0000-00cb-075582842602");
        channelsToEnable.add("0a10cb01-0000-0000-00cb-075582842602");
        channelsToEnable.add("0a10cb31-0000-0000-00cb-075582842602");
        channelsToEnable.add("0a10cb33-0000-0000-00cb-075582842602");
        channelsToEnable.add("00002a19-0000-1000-8000-00805f9b34fb");

    }

    /**
     * Handles one channel per call, so it must be called once per list entry. If the head UUID is
     * not among serviceCharacteristics, it disconnects and keeps the entry.
     */
    final void enableNextChannel() {
        Logger.info("A16", "enableOneChannelFromEnableList mNeedEnableChannelList.size() =" + channelsToEnable.size());
        if (channelsToEnable.size() == 0) {
            return;
        }
        Iterator characteristicIterator = serviceCharacteristics.iterator();

        BluetoothGattCharacteristic gattCharacteristic;
        String character;
        String enablechanel;
        // Compares each characteristic's lowercase UUID string with the head entry, using exact
        // equals.
        do {
            if (!characteristicIterator.hasNext()) {
                Logger.error("A16", "enable Channel finish ： disconnect ...");
                disconnect();
                return;
            }

            gattCharacteristic = (BluetoothGattCharacteristic) characteristicIterator.next();
            character = gattCharacteristic.getUuid().toString();
            enablechanel = (String) channelsToEnable.get(0);
        } while (!enablechanel.equals(character));

        // Turns on local delivery of changes. The peripheral only starts sending once the
        // descriptor writes below reach it.
        boolean b = bluetoothGatt.setCharacteristicNotification(gattCharacteristic, true);
        Logger.debug("A16", " setCharacteristicNotification channel: " + enablechanel + ",res =" + b);

        List descriptors = gattCharacteristic.getDescriptors();
        Iterator descriptorIterator = descriptors.iterator();
        while (descriptorIterator.hasNext()) {
            BluetoothGattDescriptor des = (BluetoothGattDescriptor) descriptorIterator.next();

            // Entries cb01, cb31 and battery level get notifications, and every other entry gets
            // indications.
            if (!enablechanel.equals("0a10cb01-0000-0000-00cb-075582842602") && !enablechanel.equals("0a10cb31-0000-0000-00cb-075582842602") && !enablechanel.equals("00002a19-0000-1000-8000-00805f9b34fb")) {
                b = des.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                Logger.debug("A16", " ENABLE_INDICATION_VALUE res= " + b);
            } else {
                b = des.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                Logger.debug("A16", " ENABLE_NOTIFICATION_VALUE res=" + b);
            }
            // With several descriptors, only the last write's result is kept in b. With none, b
            // stays the result of setCharacteristicNotification.
            b = bluetoothGatt.writeDescriptor(des);
        }
        // The head is removed only when the request was accepted. A refused request disconnects,
        // and the entry is retried on the next call.
        if (b) {
            channelsToEnable.remove(0);
        } else {
            Logger.error("A16", "通道打开失败，关闭蓝牙？");
            disconnect();
        }
    }

    /**
     * Always sends the single byte 0x50 to characteristic cb22 of service cb20, whatever array was
     * queued.
     */
    private boolean sendSleepCheck() {
        boolean success = false;
        if (bluetoothGatt != null) {
            byte[] command = {0x50};
            BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString("0a10cb20-0000-0000-00cb-075582842602"));
            if (gattService == null) {
                logError("service not found!");
                return false;
            }
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString("0a10cb22-0000-0000-00cb-075582842602"));
            if (gattCharacteristic == null) {
                logError("charateristic not found!");
                return false;
            }
            gattCharacteristic.setValue(command);
            // Records 0x53 (83) before the write, which stops processWriteQueue until the code is
            // cleared. The 20 s check is posted before the write is even attempted.
            commandQueue.add(0x53);
            lastCommand = 0x53;
            handler.postDelayed(checkTask, 20000);
            success = bluetoothGatt.writeCharacteristic(gattCharacteristic);
        }
        return success;
    }

    /**
     * Always sends the single byte 0x54 to characteristic cb24 of service cb20.
     */
    private boolean requestSleepData() {
        boolean success = false;
        if (bluetoothGatt != null) {
            byte[] command = {0x54};
            BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString("0a10cb20-0000-0000-00cb-075582842602"));
            if (gattService == null) {
                logError("service not found!");
                return false;
            }
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString("0a10cb24-0000-0000-00cb-075582842602"));
            if (gattCharacteristic == null) {
                logError("charateristic not found!");
                return false;
            }
            gattCharacteristic.setValue(command);
            // Sends 0x54 and records 0x57 (87) before the write, so a reply can't come first.
            // The 10 s check is posted whether or not the write succeeded.
            commandQueue.add(0x57);
            lastCommand = 0x57;
            success = bluetoothGatt.writeCharacteristic(gattCharacteristic);
            Logger.info("A16", "reqSleepData -> mCheckRunnable");
            handler.postDelayed(checkTask, 10000);
        }
        return success;
    }

    final boolean isAutoReconnect() {
        boolean flag = BaseApplication.dataStore.getBoolean("auto_reconnect", false);
        Logger.debug("A16", "isAutoReconnect =" + flag);
        return flag;
    }

    /**
     * Duplicate detection uses equals through contains, so adding the same listener twice keeps
     * one entry.
     */
    public void addConnectionListener(DataListener dataListener) {
        if (!listeners.contains(dataListener))
            listeners.add(dataListener);
    }

    public void setDataListener(IndexedDataListener listener) {
        dataListener = listener;
    }

    public void setStatusListener(StateListener listener) {
        if (listener != null)
            statusListener = listener;
    }

    /**
     * requestConnectionPriority exists from API 21, so older versions return false. The value 1 is
     * CONNECTION_PRIORITY_HIGH.
     */
    public boolean requestHighPriority() {
        boolean success = false;
        if (bluetoothGatt != null) {
            int okay = Build.VERSION.SDK_INT;
            if (okay >= 21) {
                success = bluetoothGatt.requestConnectionPriority(1);
                Log.d("devuser", "--kk-- -*** b = " + success);
            }
        }
        return success;
    }

    public boolean requestLowPriority() {
        boolean success = false;
        if (bluetoothGatt != null) {
            int okay = Build.VERSION.SDK_INT;
            if (okay >= 21) {
                // The value 0 is CONNECTION_PRIORITY_BALANCED.
                success = bluetoothGatt.requestConnectionPriority(0);
                Log.d("devuser", "---- **** b = " + success);
            }
        }
        return success;
    }


    /**
     * Stores the address before branching. A null or empty address, or a false flag, sends message
     * 10004, and anything else sends 10002.
     */
    public void connectWithScan(String address, boolean flag) {
        Logger.info("A16", "connectWithScan :addr =  " + address);
        deviceAddress = address;
        if (address == null || address.isEmpty() || !flag) {
            handler.sendEmptyMessage(10004);
            return;
        } else {
            handler.sendEmptyMessage(10002);
            return;
        }
    }

    /**
     * Only queues the command and signals message 10006. The write happens later, through the
     * handler, in queue order.
     */
    public void sendCommand(byte command[]) {
        writeQueue.add(command);
        handler.sendEmptyMessage(10006);
    }

    /**
     * Returns false if the adapter is missing or off, or the address is empty. A true result means
     * only that connectGatt was called, not that the link is up.
     */
    public boolean connect(String address) {
        Logger.debug("A16", "connect ...");
        if (bluetoothAdapter == null || address == null || address.isEmpty()) {
            return false;
        }
        if (!bluetoothAdapter.isEnabled())
            return false;
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
        if (bluetoothDevice == null)
            return false;

        deviceAddress = address;
        if (statusListener != null)
            statusListener.onState(102);
        // The listener gets state 102 and the status becomes 1 before connectGatt is called.
        connectionStatus = 1;

        Logger.debug("A16-auto", "connect the device:  " + bluetoothDevice.getAddress());
        // With autoConnect false, this is a direct connection attempt. Results arrive on
        // gattCallback.
        bluetoothGatt = bluetoothDevice.connectGatt(this, false, gattCallback);
        Logger.debug("A16", "connect end");
        return true;

    }


    /**
     * Gets the BluetoothManager lazily and reports whether an adapter is available. onCreate calls
     * this when bluetoothAdapter is null.
     */
    public boolean initialize2() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService("bluetooth");
            Logger.debug("cbA16", "mBluetoothManager");
            if (bluetoothManager == null)
                return false;
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        return bluetoothAdapter != null;
    }

    public int getConnectionStatus() {
        return connectionStatus;
    }

    /**
     * Only asks the stack to drop the link and keeps bluetoothGatt. close() is what releases it.
     */
    public void disconnect() {

        Logger.debug("A16", "disconnect");
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w("A16", "BluetoothAdapter not initialized ,no device need disconnect");
            return;
        }
        if (connectionStatus == 0)
            return;
        if (connectionStatus != 3)
            bluetoothGatt.disconnect();

    }


    /**
     * Releases the GATT client and clears the address, so later writes see a null bluetoothGatt
     * and return false.
     */
    public void close() {
        if (bluetoothGatt == null) {
            return;
        } else {
            bluetoothGatt.close();
            bluetoothGatt = null;
            deviceAddress = null;
            return;
        }
    }


    /**
     * Returns null when no connection object exists, rather than an empty list.
     */
    public List getServices() {
        if (bluetoothGatt == null)
            return null;
        else
            return bluetoothGatt.getServices();
    }


    /**
     * True both after every channel has been enabled and if initChannelList has not run yet.
     */
    public boolean isChannelListEmpty() {
        return channelsToEnable.size() == 0;
    }

    public boolean isReady() {
        return ready;
    }


    /**
     * Synchronized on the service, like writeSettingCommand. Starts at most one write per call,
     * and each write is released again by onWriteComplete or by a refused send.
     */
    protected synchronized void processWriteQueue() {
        // Returns early only when a write is in flight and more commands are waiting.
        if(writeQueue.size()>0&&writing){
            return;
        }

        // While replies are pending, checkTask is re-armed for 1 s instead of sending.
        if (!commandQueue.isEmpty()){
            // 87 is 0x57 and 83 is 0x53, the codes recorded by the two sleep requests. For these,
            // the longer check they posted is left in place.
            if (lastCommand == 87 || lastCommand == 83) {
                return;
            }
            handler.removeCallbacks(checkTask);
            handler.postDelayed(checkTask, 1000);
            }else {
            handler.removeCallbacks(checkTask);
            // Set before polling, so a re-entrant call during this write sees the queue as busy.
            writing = true;
            byte[] data = (byte[]) writeQueue.poll();
            // An empty queue clears the flag and tells BleManager that the connection work is
            // over.
            if (data == null) {
                writing = false;
                BleManager.getInstance(getApplicationContext()).setConnecting(false);
                return;
            }
            Logger.debug("A16", "开始发送数据 data :" +ByteUtils.bytesToHex(data));
            boolean sent = false;
            // Routes by the first byte. 0x30, 0x36, 0x39 and 0x3d go to cb14 and are recorded.
            // 0x20, 0x21, 0x23, 0x0F, 0x26, 0x2b and 0x2e go to cb12 and are recorded. 0x29, 0x2A,
            // 0x2C and 0x2D go to cb12 without a record. The 0x4x codes go to cb32, 0x58 goes to
            // cb34, and 0x50 and 0x54 go to service cb20.
            switch (data[0]) {

                case 0x3d:
                case 0x30:
                case 0x36:
                    sent = writeSettingCommand(data, true);
                    break;

                case 0x20:
                    sent = queueVersionWrite(data);
                    break;

                case 0x21:
                    sent = queueStatusWrite(data);
                    break;

                case 0x23:
                    sent = writeStatusCommand(data);
                    break;

                case 0x2A:
                case 0x2C:
                case 0x2D:
                    sent = writeControl(data);
                    break;

                case 0x0F:
                case 0x26:
                case 0x2b:
                case 0x2e:
                    sent = queueControlWrite(data);
                    break;

                case 0x29:
                    sent = writeControlPlain(data);
                    break;

                case 0x49:
                case 0x48:
                case 0x4A:
                    sent = writeDataLogged(data);
                    break;

                case 0x39:
                    sent = writeSettingCommand(data, true);
                    break;

                case 0x4B:
                    sent = writeData(data);
                    break;

                case 0x58:
                    sent = writeHeartbeat(data);
                    break;

                case 0x40:
                case 0x41:
                case 0x44:
                case 0x45:
                    sent = writeDataPlain(data);
                    break;

                case 0x50:
                    sent = sendSleepCheck();
                    break;

                case 0x54:
                    sent = requestSleepData();
                    break;
            }
            // An unknown first byte, or a write that was refused, leaves nothing in flight: the
            // queue goes on with the next command.
            if (!sent) {
                onWriteComplete();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Published first, so callbacks started below can already reach the service through
        // getInstance().
        instance = this;
        if (bluetoothAdapter == null) {
            initialize2();
            Logger.debug("A16", "BluetoothLeService 蓝牙服务--------initialize();");

        }
        cache = new HashMap();

        // Only the ACL disconnect action is watched. The screen receiver is registered separately
        // below.
        IntentFilter intentFilter = new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECTED");
        registerReceiver(aclReceiver, intentFilter);//监听断开


        mediaPlayer = new MediaPlayer();
        prepareMediaPlayer();//rain.mp3

        IntentFilter screenIntentFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
        screenIntentFilter.addAction("android.intent.action.SCREEN_ON");
        screenReceiver = new ScreenReceiver(this);
        registerReceiver(screenReceiver, screenIntentFilter);

        Logger.debug("A16", "BluetoothLe: onCreate");
        // Removing startTask before posting it keeps a single pending reconnect attempt.
        handler.removeCallbacks(startTask);
        handler.postDelayed(startTask, 5000);//5秒后，启用后台服务蓝牙连接
        // Fills the channel list at creation, so the first connection has the full set to enable.
        initChannelList();
    }

    @Override
    public void onDestroy() {
        // Removes the pending reconnect and both receivers registered in onCreate, then closes the
        // GATT client.
        deviceList.clear();
        handler.removeCallbacks(startTask);
        unregisterReceiver(aclReceiver);
        Logger.debug("A16", "BluetoothLeService onDestroy");
        close();
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startid) {
        // Reads the auto-reconnect extra only to log it. A null intent logs false.
        boolean flag = false;
        if (intent != null)
            flag = intent.getBooleanExtra("auto_reconnect", false);
        Logger.debug("A16", "onStartCommand auto reconnect =" + flag);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("A16", "BlueToothLeService onStartCommand ");
        // 1 is START_STICKY, so the system recreates the service after killing it, with a null
        // intent.
        return 1;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.debug("A16", "onUnbind");
        return super.onUnbind(intent);
    }

}
