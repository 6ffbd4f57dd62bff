/*
 * Stand-in for an MG voice-recorder device on the far side of Bluetooth LE, for tests under
 * Robolectric's Bluetooth shadows (ShadowBluetoothAdapter, ShadowBluetoothLeScanner,
 * ShadowBluetoothDevice, ShadowBluetoothGatt). install() turns the adapter on and puts the device's
 * advertisement (its Bluetooth name) in the LE scanner's results. On a GATT connection the device
 * reports itself connected and offers its identify service: a write characteristic and a notify
 * characteristic with its CCCD. The request 4D 0C written to the write characteristic is answered on
 * the notify characteristic with 4D 0D 00 followed by the ASCII bytes of the machine code the
 * device holds; any other request is answered 4D 0D 01 (failure status).
 */
package stubs.mgdevice;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import org.robolectric.shadows.ShadowBluetoothGatt;

public final class MgDevice {
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String address;
    public final String name;
    public final String machineCode;
    private final UUID serviceUuid;
    private final UUID writeUuid;
    private final UUID notifyUuid;

    public MgDevice(String address, String name, String machineCode, UUID serviceUuid, UUID writeUuid, UUID notifyUuid) {
        this.address = address;
        this.name = name;
        this.machineCode = machineCode;
        this.serviceUuid = serviceUuid;
        this.writeUuid = writeUuid;
        this.notifyUuid = notifyUuid;
    }

    /** Switches Bluetooth on and starts advertising this device's name at the given signal strength. */
    public BluetoothDevice install(Context context, int rssi) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onConnection);
        ScanRecord record = ScanRecord.parseFromBytes(advertisement());
        shadowOf(adapter.getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, record, rssi, SystemClock.elapsedRealtimeNanos()));
        return device;
    }

    /** Flags, then the complete local name. */
    private byte[] advertisement() {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        return out.toByteArray();
    }

    private void onConnection(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(writeUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(notifyUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new Relay(app, notify));
        new Handler(Looper.getMainLooper()).post(() ->
                app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    /** The reply to one request frame. */
    byte[] answer(byte[] request) {
        if (request == null || request.length != 2 || request[0] != 0x4D || request[1] != 0x0C) {
            return new byte[] {0x4D, 0x0D, 0x01};
        }
        byte[] code = machineCode.getBytes(StandardCharsets.US_ASCII);
        byte[] reply = Arrays.copyOf(new byte[] {0x4D, 0x0D, 0x00}, 3 + code.length);
        System.arraycopy(code, 0, reply, 3, code.length);
        return reply;
    }

    /** Passes the shadow's callbacks on to the app and answers writes to the write characteristic. */
    private final class Relay extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic notify;

        Relay(BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
            this.app = app;
            this.notify = notify;
        }

        @Override public void onConnectionStateChange(BluetoothGatt g, int status, int newState) { app.onConnectionStateChange(g, status, newState); }
        @Override public void onMtuChanged(BluetoothGatt g, int mtu, int status) { app.onMtuChanged(g, mtu, status); }
        @Override public void onServicesDiscovered(BluetoothGatt g, int status) { app.onServicesDiscovered(g, status); }
        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) { app.onDescriptorWrite(g, d, status); }
        @Override public void onPhyUpdate(BluetoothGatt g, int tx, int rx, int status) { app.onPhyUpdate(g, tx, rx, status); }
        @Override public void onPhyRead(BluetoothGatt g, int tx, int rx, int status) { app.onPhyRead(g, tx, rx, status); }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicWrite(g, c, status);
            if (status == BluetoothGatt.GATT_SUCCESS && c.getUuid().equals(writeUuid)) {
                byte[] reply = answer(c.getValue());
                new Handler(Looper.getMainLooper()).post(() -> app.onCharacteristicChanged(g, notify, reply));
            }
        }
    }
}
