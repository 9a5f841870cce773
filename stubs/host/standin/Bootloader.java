/*
 * Stand-in for the band's bootloader (the firmware update side of the wristband), played through Robolectric's
 * Bluetooth shadows next to Wristband: after the update command the band
 * reboots into its bootloader ("...-OTA" at MAC+0x11, advertised by Wristband); this answers the GATT connection
 * with the firmware-transfer service of the app's DFU library stand-in (com.cb.ble.dfu.DfuBaseService), keeps
 * the firmware it receives, checks its size and CRC, and on "activate" drops the link and lets the band come back
 * as itself with the new version. All callbacks are posted on the main looper.
 */
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.cb.ble.dfu.DfuBaseService;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;

import static org.robolectric.Shadows.shadowOf;

public class Bootloader {
    public final Wristband band;
    /** The version the band reports after a good update. */
    public String newVersion;
    /** Non-zero: the bootloader answers the validation with this status (a failed transfer). */
    public int failStatus;
    /** The firmware of the last complete, validated transfer. */
    public byte[] firmware;
    /** Every transfer attempt that reached the start command. */
    public int attempts;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic control;
    private long expected;
    private String address;

    public Bootloader(Wristband band, String newVersion) {
        this.band = band;
        this.newVersion = newVersion;
    }

    /** Call after band.install(): the bootloader answers connections to the band's MAC+0x11 while the band is in it. */
    public Bootloader install() {
        address = band.bootloaderAddress();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
        return this;
    }

    private void onNewGatt(BluetoothGatt g) {
        if (!band.isInBootloader()) {
            return; // nobody answers
        }
        gatt = g;
        BluetoothGattService s = new BluetoothGattService(DfuBaseService.DFU_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        control = new BluetoothGattCharacteristic(DfuBaseService.DFU_CONTROL,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        control.addDescriptor(new BluetoothGattDescriptor(DfuBaseService.CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(control);
        s.addCharacteristic(new BluetoothGattCharacteristic(DfuBaseService.DFU_PACKET,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        ShadowBluetoothGatt sg = shadowOf(g);
        sg.addDiscoverableService(s);
        app = sg.getGattCallback();
        sg.setGattCallback(new Proxy());
        main.post(() -> sg.notifyConnection(address));
    }

    private void answer(byte op, int status) {
        final BluetoothGatt g = gatt;
        main.post(() -> {
            control.setValue(new byte[]{DfuBaseService.OP_RESPONSE, op, (byte) status});
            app.onCharacteristicChanged(g, control);
        });
    }

    private void handle(BluetoothGattCharacteristic c, byte[] value) {
        if (DfuBaseService.DFU_PACKET.equals(c.getUuid())) {
            received.write(value, 0, value.length);
            return;
        }
        switch (value[0]) {
            case DfuBaseService.OP_START:
                attempts++;
                received.reset();
                expected = le(value, 1);
                answer(DfuBaseService.OP_START, 0);
                break;
            case DfuBaseService.OP_VALIDATE:
                byte[] data = received.toByteArray();
                CRC32 crc = new CRC32();
                crc.update(data);
                // A non-zero failStatus fails every validation here, even when the size and the
                // CRC both match, so each retry fails the same way; with failStatus 0, a size or
                // CRC mismatch gives status 5.
                int status = failStatus != 0 ? failStatus : (data.length == expected && crc.getValue() == le(value, 1) ? 0 : 5);
                if (status == 0) {
                    firmware = data;
                }
                answer(DfuBaseService.OP_VALIDATE, status);
                break;
            case DfuBaseService.OP_ACTIVATE:
                final BluetoothGatt g = gatt;
                main.post(() -> {
                    shadowOf(g).notifyDisconnection(address);
                    band.leaveBootloader(newVersion);
                });
                break;
        }
    }

    private static long le(byte[] v, int at) {
        return (v[at] & 0xFFL) | (v[at + 1] & 0xFFL) << 8 | (v[at + 2] & 0xFFL) << 16 | (v[at + 3] & 0xFFL) << 24;
    }

    /** Posts every callback to the app's and reads what it writes. */
    private class Proxy extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            final BluetoothGattCallback to = app;
            main.post(() -> to.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            final BluetoothGattCallback to = app;
            main.post(() -> to.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            final BluetoothGattCallback to = app;
            main.post(() -> to.onDescriptorWrite(g, d, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            final byte[] written = c.getValue() == null ? new byte[0] : c.getValue().clone();
            final BluetoothGattCallback to = app;
            main.post(() -> to.onCharacteristicWrite(g, c, status));
            main.post(() -> handle(c, written));
        }
    }
}
