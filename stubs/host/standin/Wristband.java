/*
 * Stand-in for the wristband (the band's side of the Bluetooth LE protocol),
 * played through Robolectric's Bluetooth shadows. It advertises (legacy scan callbacks get its name and its
 * CB CB manufacturer data), accepts the GATT connection, exposes the band's services, characteristics, CCCDs and
 * device information, and answers every command the app writes with the frames the app parses. All callbacks
 * and replies are posted on the main looper, never inside the app's call. It keeps its own clock, settings,
 * alarms, user info and received notifications, and computes its data from BandModel. It can drop the link,
 * go away and come back, and turn into its bootloader ("...-OTA" at MAC+0x11) after the update command.
 */
package standin;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class Wristband {

    public static UUID band(String xx) {
        return UUID.fromString("0a10cb" + xx + "-0000-0000-00cb-075582842602");
    }

    public static UUID sig(String xxxx) {
        return UUID.fromString("0000" + xxxx + "-0000-1000-8000-00805f9b34fb");
    }

    static final UUID CCCD = sig("2902");
    static final UUID BATTERY = sig("2a19");

    /** A notification text the band assembled from 0x39 chunks (type 1 ringing, 2 call ended, 4 SMS, 5.. apps). */
    public static class Notice {
        public final int type;
        public final String text;

        Notice(int type, String text) {
            this.type = type;
            this.text = text;
        }

        @Override
        public String toString() {
            return type + ":" + text;
        }
    }

    public final String mac;
    public final String name;
    public String firmware = "V1.0";
    public String modelNumber = "A19_A";
    public int rssi = -58;
    public final BandModel model = new BandModel();
    /** Milliseconds between two frames the band sends in a row. */
    public long frameGap = 5;

    // the band's own state
    public long clockOffset = -7 * 60000L;
    public int battery = 80;
    public int language, timeFormat, screenMode, sitMinutes;
    public int heartInterval = 30, heartLow, heartHigh;
    public boolean cameraMode, measuring, bound;
    public byte[] wrist = {0x29, 0, 0, 0, 0, 0};
    public final byte[][] alarms = new byte[3][]; // alarms[i] holds slot i + 1
    public byte[] userInfo;
    public final List<Notice> notices = Collections.synchronizedList(new ArrayList<Notice>());
    private final Map<Integer, byte[]> pendingText = new HashMap<>();
    private long sportSyncedUntil, heartSyncedUntil, sleepSyncedNight;

    // radio state
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<byte[]> commands = Collections.synchronizedList(new ArrayList<byte[]>());
    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    private BluetoothDevice bootloader;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private Proxy proxy;
    private final Map<UUID, BluetoothGattCharacteristic> chars = new HashMap<>();
    private final Set<UUID> enabled = new HashSet<>();
    private boolean connected;
    private boolean present = true;
    private boolean inBootloader;
    private boolean refuseWrites;
    private long nextSlot;
    private Runnable stream;

    private final Runnable advertiser = new Runnable() {
        @Override
        public void run() {
            advertiseOnce();
            main.postDelayed(this, 300);
        }
    };

    public Wristband() {
        this("D0:B5:C2:90:44:5E");
    }

    public Wristband(String mac) {
        this.mac = mac.toUpperCase();
        this.name = "A19-" + this.mac.substring(12).replace(":", "");
    }

    // ---------------------------------------------------------------- phone side helpers

    /** The phone as a user sets it up: BLE feature, Bluetooth on, location on, the app's runtime permissions granted. */
    public static void preparePhone(Application app) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT", "android.permission.READ_PHONE_STATE",
                "android.permission.READ_CALL_LOG", "android.permission.READ_CONTACTS",
                "android.permission.RECEIVE_SMS", "android.permission.READ_SMS", "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO");
    }

    private static final Set<String> running = new HashSet<>();

    /**
     * Robolectric records startService calls but runs none: this creates each of the app's services that was
     * started and is not running yet, and delivers onStartCommand, as Android would.
     */
    public static void runStartedServices(Application app) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null) {
                continue;
            }
            try {
                Class<? extends android.app.Service> cls =
                        Class.forName(component.getClassName()).asSubclass(android.app.Service.class);
                String key = System.identityHashCode(app) + cls.getName();
                if (running.add(key)) {
                    Robolectric.buildService(cls, intent).create().startCommand(0, 1);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---------------------------------------------------------------- the band's radio

    /** Puts the band in range: Bluetooth on, the device known to the adapter, advertising every 300 ms. */
    public Wristband install() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
        main.removeCallbacks(advertiser);
        main.post(advertiser);
        return this;
    }

    public BluetoothDevice device() {
        return device;
    }

    /** Stops advertising (for tests that idle the looper to its end). */
    public void stopAdvertising() {
        main.removeCallbacks(advertiser);
    }

    public boolean isConnected() {
        return connected;
    }

    /** true when the app enabled notifications/indications on this characteristic (its CCCD). */
    public boolean isEnabled(UUID characteristic) {
        return enabled.contains(characteristic);
    }

    /** Makes every write the app tries fail (as a refused write does). */
    public void refuseWrites(boolean refuse) {
        refuseWrites = refuse;
        if (gatt != null) {
            shadowOf(gatt).setWriteCharacteristicResult(refuse ? 1 : 0);
        }
    }

    /** The band ends the link (status 19, terminated by the peer); it stays in range and advertises again. */
    public void dropLink() {
        drop(19);
    }

    /** The band goes out of range: the link times out (status 8) and nothing answers until comeBack(). */
    public void goAway() {
        present = false;
        drop(8);
    }

    private void drop(final int status) {
        final BluetoothGatt g = gatt;
        final Proxy p = proxy;
        if (g != null) {
            main.post(() -> {
                if (gatt == g) {
                    p.onConnectionStateChange(g, status, 0);
                }
            });
        }
    }

    /** The band comes back into range. */
    public void comeBack() {
        present = true;
    }

    private void advertiseOnce() {
        BluetoothDevice who = inBootloader ? bootloader : (present && !connected ? device : null);
        if (who == null || adapter == null) {
            return;
        }
        byte[] record = scanRecord(who.getName());
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            cb.onLeScan(who, rssi, record);
        }
    }

    /** Advertising data: flags, complete local name, manufacturer data CB CB + MAC; zero padded to 62 bytes. */
    byte[] scanRecord(String advertisedName) {
        byte[] out = new byte[62];
        byte[] n = advertisedName.getBytes(StandardCharsets.US_ASCII);
        int i = 0;
        out[i++] = 2; out[i++] = 0x01; out[i++] = 0x06;
        out[i++] = (byte) (n.length + 1); out[i++] = 0x09;
        System.arraycopy(n, 0, out, i, n.length);
        i += n.length;
        out[i++] = 9; out[i++] = (byte) 0xFF; out[i++] = (byte) 0xCB; out[i++] = (byte) 0xCB;
        for (String part : mac.split(":")) {
            out[i++] = (byte) Integer.parseInt(part, 16);
        }
        return out;
    }

    private void onNewGatt(BluetoothGatt g) {
        if (!present || inBootloader) {
            return; // nobody answers: the attempt stays pending
        }
        gatt = g;
        chars.clear();
        enabled.clear();
        ShadowBluetoothGatt sg = shadowOf(g);
        for (BluetoothGattService s : buildServices()) {
            sg.addDiscoverableService(s);
        }
        app = sg.getGattCallback();
        proxy = new Proxy();
        sg.setGattCallback(proxy);
        sg.setWriteCharacteristicResult(refuseWrites ? 1 : 0);
        main.post(() -> {
            if (gatt == g && present) {
                connected = true;
                sg.notifyConnection(mac);
            }
        });
    }

    private List<BluetoothGattService> buildServices() {
        List<BluetoothGattService> services = new ArrayList<>();
        String[][] layout = {{"10", "11i", "12w", "13i", "14w"}, {"20", "21i", "22w", "23i", "24w"},
                {"30", "31n", "32w", "33i", "34w"}, {"00", "01n"}};
        for (String[] svc : layout) {
            BluetoothGattService s = new BluetoothGattService(band(svc[0]), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (int i = 1; i < svc.length; i++) {
                char kind = svc[i].charAt(2);
                UUID id = band(svc[i].substring(0, 2));
                if (kind == 'w') {
                    s.addCharacteristic(chr(id, BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, null));
                } else {
                    s.addCharacteristic(notifying(id, kind == 'i' ? BluetoothGattCharacteristic.PROPERTY_INDICATE
                            : BluetoothGattCharacteristic.PROPERTY_NOTIFY));
                }
            }
            services.add(s);
        }
        BluetoothGattService bat = new BluetoothGattService(sig("180f"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic level = notifying(BATTERY, BluetoothGattCharacteristic.PROPERTY_NOTIFY
                | BluetoothGattCharacteristic.PROPERTY_READ);
        level.setValue(new byte[]{(byte) battery});
        bat.addCharacteristic(level);
        services.add(bat);
        BluetoothGattService dis = new BluetoothGattService(sig("180a"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        dis.addCharacteristic(chr(sig("2a29"), BluetoothGattCharacteristic.PROPERTY_READ, "Wristband"));
        dis.addCharacteristic(chr(sig("2a24"), BluetoothGattCharacteristic.PROPERTY_READ, modelNumber));
        dis.addCharacteristic(chr(sig("2a26"), BluetoothGattCharacteristic.PROPERTY_READ, firmware));
        dis.addCharacteristic(chr(sig("2a27"), BluetoothGattCharacteristic.PROPERTY_READ, "H1.0"));
        services.add(dis);
        return services;
    }

    private BluetoothGattCharacteristic chr(UUID id, int props, String value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(id, props,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if (value != null) {
            c.setValue(value.getBytes(StandardCharsets.US_ASCII));
        }
        chars.put(id, c);
        return c;
    }

    private BluetoothGattCharacteristic notifying(UUID id, int props) {
        BluetoothGattCharacteristic c = chr(id, props, null);
        c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    /** Sits between the shadow GATT and the app's callback: posts every callback, and reads what the app writes. */
    private class Proxy extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == 0) {
                connected = false;
                stopStream();
                if (gatt == g) {
                    gatt = null;
                }
            }
            final BluetoothGattCallback to = app;
            main.post(() -> to.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            final BluetoothGattCallback to = app;
            main.post(() -> to.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            final BluetoothGattCallback to = app;
            main.post(() -> to.onCharacteristicRead(g, c, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            final BluetoothGattCallback to = app;
            main.post(() -> to.onCharacteristicRead(g, c, value, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            byte[] v = d.getValue();
            if (v != null && v.length > 0 && v[0] != 0) {
                enabled.add(d.getCharacteristic().getUuid());
            } else {
                enabled.remove(d.getCharacteristic().getUuid());
            }
            final BluetoothGattCallback to = app;
            main.post(() -> to.onDescriptorWrite(g, d, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            final byte[] written = c.getValue() == null ? new byte[0] : c.getValue().clone();
            final BluetoothGattCallback to = app;
            main.post(() -> to.onCharacteristicWrite(g, c, status));
            commands.add(written);
            main.post(() -> handle(c.getUuid(), written));
        }
    }

    // ---------------------------------------------------------------- what the app wrote

    /** Every command the app wrote, in order (copies). */
    public List<byte[]> commands() {
        synchronized (commands) {
            return new ArrayList<>(commands);
        }
    }

    /** The commands whose first byte is code. */
    public List<byte[]> commands(int code) {
        List<byte[]> out = new ArrayList<>();
        for (byte[] c : commands()) {
            if (c.length > 0 && (c[0] & 0xFF) == code) {
                out.add(c);
            }
        }
        return out;
    }

    /** The first bytes of every command, in order, e.g. [0x21, 0x50, 0x54, 0x58, 0x2A, 0x20]. */
    public List<Integer> commandCodes() {
        List<Integer> out = new ArrayList<>();
        for (byte[] c : commands()) {
            out.add(c.length > 0 ? c[0] & 0xFF : -1);
        }
        return out;
    }

    public void clearCommands() {
        commands.clear();
    }

    /** The band's clock now. */
    public long bandTime() {
        return System.currentTimeMillis() + clockOffset;
    }

    // ---------------------------------------------------------------- what the band sends

    /** Sends a frame to the app on the control channel (cb11), as the band does unprompted (e.g. 0x13 shutter). */
    public void sendFrame(int... bytes) {
        byte[] frame = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            frame[i] = (byte) bytes[i];
        }
        send(band("11"), frame);
    }

    /** Sends a frame on the given characteristic (after the frames already queued). */
    public void send(UUID characteristic, byte[] frame) {
        long at = Math.max(SystemClock.uptimeMillis(), nextSlot) + frameGap;
        nextSlot = at;
        final BluetoothGatt g = gatt;
        main.postAtTime(() -> deliver(g, characteristic, frame), at);
    }

    private void deliver(BluetoothGatt g, UUID characteristic, byte[] frame) {
        if (!connected || g == null || g != gatt || shadowOf(g).isClosed() || !enabled.contains(characteristic)) {
            return;
        }
        BluetoothGattCharacteristic c = chars.get(characteristic);
        c.setValue(frame);
        app.onCharacteristicChanged(g, c);
    }

    /** Sets the battery level and notifies it on 2A19. */
    public void setBattery(int level) {
        battery = level;
        BluetoothGattCharacteristic c = chars.get(BATTERY);
        if (c != null) {
            c.setValue(new byte[]{(byte) level});
        }
        send(BATTERY, new byte[]{(byte) level});
    }

    /** The shutter button on the band (camera mode). */
    public void pressShutter() {
        sendFrame(0x13);
    }

    private static byte[] ack(int cmd) {
        return new byte[]{0x7F, (byte) cmd, 0x00};
    }

    private void handle(UUID written, byte[] v) {
        if (v.length == 0) {
            return;
        }
        UUID reply = written.equals(band("14")) ? band("13") : band("11");
        int cmd = v[0] & 0xFF;
        switch (cmd) {
            case 0x20:
                Calendar c = Calendar.getInstance();
                c.set(2015 + v[1], v[2] - 1, v[3], v[4], v[5], 0);
                c.set(Calendar.MILLISECOND, 0);
                clockOffset = c.getTimeInMillis() - System.currentTimeMillis();
                send(reply, ack(cmd));
                break;
            case 0x21:
                userInfo = v;
                send(reply, ack(cmd));
                break;
            case 0x23:
                bound = true;
                byte[] bind = new byte[7];
                bind[0] = 0x23;
                String[] parts = mac.split(":");
                for (int i = 0; i < 6; i++) {
                    bind[i + 1] = (byte) Integer.parseInt(parts[i], 16);
                }
                send(reply, bind);
                break;
            case 0x26:
                resetSettings();
                send(reply, ack(cmd));
                break;
            case 0x2B:
                bound = false;
                send(reply, ack(cmd));
                break;
            case 0x2A:
                language = v.length > 1 ? v[1] : 0;
                send(reply, ack(cmd));
                break;
            case 0x2C:
                timeFormat = v.length > 1 ? v[1] : 0;
                send(reply, ack(cmd));
                break;
            case 0x2D:
                screenMode = v.length > 1 ? v[1] : 0;
                send(reply, ack(cmd));
                break;
            case 0x2E:
                cameraMode = v.length > 1 && v[1] == 1;
                send(reply, ack(cmd));
                break;
            case 0x29:
                wrist = Arrays.copyOf(v, 6);
                send(reply, ack(cmd));
                break;
            case 0x0F:
                send(reply, new byte[]{0x0F, 0x00});
                main.postDelayed(this::enterBootloader, 300);
                break;
            case 0x30:
                if (v.length >= 10 && v[9] >= 1 && v[9] <= 3) {
                    alarms[v[9] - 1] = v;
                }
                send(reply, ack(cmd));
                break;
            case 0x36:
                sitMinutes = v.length > 2 ? v[2] & 0xFF : 0;
                send(reply, ack(cmd));
                break;
            case 0x3D:
                measuring = v.length > 1 && v[1] == 1;
                send(reply, ack(cmd));
                break;
            case 0x39:
                collectText(v);
                send(reply, ack(cmd));
                break;
            case 0x40:
            case 0x44:
                send(band("31"), new byte[]{0x42, 0x01});
                startStream(cmd == 0x44 ? BREATH : ECG);
                break;
            case 0x41:
            case 0x45:
                stopStream();
                send(band("31"), new byte[]{0x42, 0x00});
                break;
            case 0x49:
                send(band("31"), new byte[]{0x42, 0x01});
                startStream(PTT);
                break;
            case 0x4A:
                // no "42 00" here: the blood screens take it as contact lost and answer with 0x4A again
                stopStream();
                break;
            case 0x4B:
                if (v.length >= 5) {
                    heartInterval = v[2] & 0xFF;
                    heartLow = v[3] & 0xFF;
                    heartHigh = v[4] & 0xFF;
                }
                send(band("33"), v);
                break;
            case 0x50:
                syncSport();
                break;
            case 0x54:
                syncSleep();
                break;
            case 0x58:
                syncHeart();
                break;
            default:
                break; // the band ignores what it doesn't know
        }
    }

    private void resetSettings() {
        timeFormat = 0;
        screenMode = 0;
        sitMinutes = 0;
        heartInterval = 30;
        heartLow = 0;
        heartHigh = 0;
        wrist = new byte[]{0x29, 0, 0, 0, 0, 0};
        Arrays.fill(alarms, null);
    }

    /** 0x39 frames: type, total length (2 bytes), chunk index, 15 bytes of UTF-8 text. */
    private void collectText(byte[] v) {
        if (v.length < 5) {
            return;
        }
        int type = v[1];
        int length = ((v[2] & 0xFF) << 8) | (v[3] & 0xFF);
        int index = v[4] & 0xFF;
        byte[] text = index == 0 || !pendingText.containsKey(type) ? new byte[length] : pendingText.get(type);
        int n = Math.min(15, Math.min(v.length - 5, length - index * 15));
        if (n > 0 && text.length == length) {
            System.arraycopy(v, 5, text, index * 15, n);
        }
        pendingText.put(type, text);
        if ((index + 1) * 15 >= length) {
            pendingText.remove(type);
            notices.add(new Notice(type, new String(text, StandardCharsets.UTF_8)));
        }
    }

    /** Timestamps as the band packs them: year-2015, month, day, hour, minute in bits 31..7. */
    public static byte[] ts(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        long v = ((long) (c.get(Calendar.YEAR) - 2015) << 27) | ((long) (c.get(Calendar.MONTH) + 1) << 23)
                | ((long) c.get(Calendar.DAY_OF_MONTH) << 18) | ((long) c.get(Calendar.HOUR_OF_DAY) << 13)
                | ((long) c.get(Calendar.MINUTE) << 7);
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** 0x50: summary 51 for today, one 52 record per finished hour not sent yet, then 53. */
    private void syncSport() {
        long now = bandTime();
        long midnight = startOfDay(now);
        int hourNow = (int) ((now - midnight) / 3600000L);
        int minuteNow = (int) ((now - midnight) / 60000L) % 60;
        int steps = 0, minutes = 0;
        for (int h = 0; h < hourNow; h++) {
            steps += model.stepsInHour(h);
            minutes += model.sportMinutes(model.stepsInHour(h));
        }
        int partial = model.stepsInHour(hourNow) * minuteNow / 60;
        steps += partial;
        minutes += model.sportMinutes(partial);
        int dist = model.distanceMeters(steps), cal = model.calories(steps);
        UUID ch = band("21");
        send(ch, new byte[]{0x51, 0, 0, (byte) (steps >> 16), (byte) (steps >> 8), (byte) steps, (byte) (dist >> 16),
                (byte) (dist >> 8), (byte) dist, (byte) (cal >> 16), (byte) (cal >> 8), (byte) cal,
                (byte) (minutes >> 8), (byte) minutes});
        int records = 0;
        for (int h = 0; h < hourNow; h++) {
            long start = midnight + h * 3600000L;
            int s = model.stepsInHour(h);
            if (start < sportSyncedUntil || s == 0) {
                continue;
            }
            int d = model.distanceMeters(s), k = model.calories(s), m = model.sportMinutes(s);
            byte[] t = ts(start);
            send(ch, new byte[]{0x52, t[0], t[1], t[2], t[3], (byte) (s >> 8), (byte) s, (byte) (d >> 8), (byte) d,
                    (byte) (k >> 8), (byte) k, 0, 0, (byte) m, (byte) Math.min(255, s / 100), (byte) k, 0});
            records++;
        }
        sportSyncedUntil = midnight + hourNow * 3600000L;
        send(ch, new byte[]{0x53, (byte) (records >> 8), (byte) records});
    }

    /** 0x54: the last night (55 count start end, 56 per segment, 57 quality), each night once. */
    private void syncSleep() {
        List<BandModel.SleepSegment> night = model.lastNight(bandTime());
        long end = night.get(night.size() - 1).end;
        if (end == sleepSyncedNight) {
            night = new ArrayList<>();
        }
        UUID ch = band("23");
        long first = night.isEmpty() ? end : night.get(0).start;
        byte[] a = ts(first), b = ts(end);
        send(ch, new byte[]{0x55, (byte) night.size(), a[0], a[1], a[2], a[3], b[0], b[1], b[2], b[3]});
        for (BandModel.SleepSegment s : night) {
            byte[] x = ts(s.start), y = ts(s.end);
            send(ch, new byte[]{0x56, (byte) s.type, x[0], x[1], x[2], x[3], y[0], y[1], y[2], y[3]});
        }
        send(ch, new byte[]{0x57, (byte) model.sleepQuality(night)});
        sleepSyncedNight = end;
    }

    /** 0x58: stored heart readings (one per heartInterval minutes over the last 24 h, not sent before). */
    private void syncHeart() {
        long now = bandTime();
        List<long[]> readings = new ArrayList<>();
        if (heartInterval > 0) {
            long step = heartInterval * 60000L;
            long from = Math.max(now - 24 * 3600000L, heartSyncedUntil);
            for (long t = (from / step + 1) * step; t <= now; t += step) {
                readings.add(new long[]{t, model.heartRate(t)});
            }
        }
        heartSyncedUntil = now;
        UUID ch = band("33");
        int n = readings.size();
        send(ch, new byte[]{0x59, (byte) (n >> 8), (byte) n});
        for (long[] r : readings) {
            byte[] t = ts(r[0]);
            send(ch, new byte[]{0x5A, t[0], t[1], t[2], t[3], (byte) r[1]});
        }
        send(ch, new byte[]{0x5B, (byte) (n >> 8), (byte) n});
    }

    private static final int ECG = 0, BREATH = 1, PTT = 2;

    /**
     * ECG or wrist-mode breathing (43: 18 one-byte samples + sequence, 250 samples/s) or PTT (48: 6 × ECG, PPG high,
     * PPG low, 100 samples/s).
     */
    private void startStream(final int mode) {
        stopStream();
        final boolean ptt = mode == PTT;
        final int heartRate = model.heartRate(bandTime());
        final int perFrame = ptt ? 6 : 18;
        final double rate = ptt ? 100.0 : 250.0;
        final long period = Math.round(perFrame * 1000 / rate);
        stream = new Runnable() {
            int sample;
            int seq;

            @Override
            public void run() {
                byte[] f = new byte[ptt ? 19 : 20];
                f[0] = (byte) (ptt ? 0x48 : 0x43);
                for (int i = 0; i < perFrame; i++, sample++) {
                    double t = sample / rate;
                    if (mode == BREATH) {
                        f[1 + i] = (byte) model.breathByte(t);
                    } else if (ptt) {
                        int ppg = model.ppgValue(t, heartRate);
                        f[1 + 3 * i] = (byte) model.ecgByte(t, heartRate);
                        f[2 + 3 * i] = (byte) (ppg >> 8);
                        f[3 + 3 * i] = (byte) ppg;
                    } else {
                        f[1 + i] = (byte) model.ecgByte(t, heartRate);
                    }
                }
                if (!ptt) {
                    f[19] = (byte) seq++;
                }
                BluetoothGatt g = gatt;
                if (connected) {
                    deliver(g, band("31"), f);
                    main.postDelayed(this, period);
                }
            }
        };
        main.postDelayed(stream, 20);
    }

    private void stopStream() {
        if (stream != null) {
            main.removeCallbacks(stream);
            stream = null;
        }
    }

    // ---------------------------------------------------------------- update (bootloader)

    /** The bootloader's address: the band's MAC with its last byte + 0x11. */
    public String bootloaderAddress() {
        int last = (Integer.parseInt(mac.substring(15), 16) + 0x11) & 0xFF;
        return mac.substring(0, 15) + String.format("%02X", last);
    }

    /** The bootloader's device (for a DFU stand-in to set its own connection interceptor on). */
    public BluetoothDevice bootloaderDevice() {
        return bootloader;
    }

    public boolean isInBootloader() {
        return inBootloader;
    }

    /** After the update command: the band drops the link and reboots into its bootloader, which advertises. */
    public void enterBootloader() {
        dropLink();
        inBootloader = true;
        bootloader = adapter.getRemoteDevice(bootloaderAddress());
        shadowOf(bootloader).setName(modelNumber + "-OTA");
    }

    /** The update ends: the band restarts with the new firmware and advertises as itself again. */
    public void leaveBootloader(String newFirmware) {
        if (newFirmware != null) {
            firmware = newFirmware;
        }
        inBootloader = false;
        present = true;
    }
}
