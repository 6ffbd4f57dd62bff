/*
 * Stand-in for an MG voice-recorder device on the far side of Bluetooth LE, for tests under
 * Robolectric's Bluetooth shadows (ShadowBluetoothAdapter, ShadowBluetoothLeScanner,
 * ShadowBluetoothDevice, ShadowBluetoothGatt). install() turns the adapter on and puts the device's
 * advertisement (its Bluetooth name) in the LE scanner's results. On a GATT connection the device
 * reports itself connected and offers its identify service: a write characteristic and a notify
 * characteristic with its CCCD. The request 4D 0C written to the write characteristic is answered on
 * the notify characteristic with 4D 0D 00 followed by the ASCII bytes of the machine code the
 * device holds; any other request is answered 4D 0D 01 (failure status).
 *
 * It also speaks the file-transfer protocol of service 0x4D47 over the same characteristics, from
 * the files it holds (files: name to bytes). A request frame is 'M', sequence, CRC-16 (big-endian),
 * length (little-endian), command, payload; the CRC (polynomial 0x1021, start 0) covers length,
 * command and payload, and a frame whose CRC or length does not match is ignored. Reply frames are
 * 'M', the request's sequence, CRC-16, length, group, command, content, cut into notifications of
 * at most the MTU less 3 bytes (23 until the app asks for more), each frame pace ms after the last:
 * command 0 with 0x0A gives the version as text (group 0x00); command 2 with 0x00 gives the file
 * list (header 02 01, one 02 01 entry per file, footer 02 12); command 2 with 0x02, a four-byte
 * offset and a name sends that file from the offset (02 03 size+name, 02 04 data chunks, 02 05 00)
 * or 02 05 01 when there is no such file; command 2 with 0x07 drops the frames not sent yet and
 * answers 02 05 04 (stopped).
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.robolectric.shadows.ShadowBluetoothGatt;

public final class MgDevice {
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String address;
    public final String name;
    public final String machineCode;
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public String version = "MG-1.0.0";
    public int chunkSize = 180;
    public long pace;
    private int mtu = 23;
    private final Handler main = new Handler(Looper.getMainLooper());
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

    /** CRC-16, polynomial 0x1021, start value 0, most significant bit first. */
    public static int crc16(byte[] data, int from, int to) {
        int crc = 0;
        for (int i = from; i < to; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int b = 0; b < 8; b++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return crc & 0xFFFF;
    }

    /** The reply frames to one file-transfer request; none when the frame is not valid. */
    List<byte[]> frames(byte[] request) {
        List<byte[]> out = new ArrayList<>();
        if (request == null || request.length < 7 || request[0] != 0x4D) return out;
        int len = (request[4] & 0xFF) | ((request[5] & 0xFF) << 8);
        int crc = ((request[2] & 0xFF) << 8) | (request[3] & 0xFF);
        if (request.length != 6 + len || crc16(request, 4, request.length) != crc) return out;
        byte seq = request[1];
        int cmd = request[6];
        byte[] p = Arrays.copyOfRange(request, 7, request.length);
        if (cmd == 0 && p.length == 1 && p[0] == 0x0A) {
            out.add(frame(seq, 0x00, 0x0A, version.getBytes(StandardCharsets.US_ASCII)));
        } else if (cmd == 2 && p.length == 1 && p[0] == 0x00) {
            out.add(frame(seq, 0x02, 0x01, new byte[] {0, (byte) files.size(), (byte) (files.size() >> 8)}));
            int index = 0;
            for (Map.Entry<String, byte[]> e : files.entrySet()) {
                byte[] name = e.getKey().getBytes(StandardCharsets.UTF_8);
                ByteArrayOutputStream c = new ByteArrayOutputStream();
                c.write(index >> 8);
                c.write(index++);
                c.write(bigEndian(e.getValue().length), 0, 4);
                c.write(name.length);
                c.write(name, 0, name.length);
                out.add(frame(seq, 0x02, 0x01, c.toByteArray()));
            }
            out.add(frame(seq, 0x02, 0x12, new byte[] {(byte) files.size(), (byte) (files.size() >> 8)}));
        } else if (cmd == 2 && p.length >= 5 && p[0] == 0x02) {
            String name = new String(p, 5, p.length - 5, StandardCharsets.UTF_8);
            byte[] data = files.get(name);
            if (data == null) {
                out.add(frame(seq, 0x02, 0x05, new byte[] {1}));
                return out;
            }
            int offset = (p[1] & 0xFF) << 24 | (p[2] & 0xFF) << 16 | (p[3] & 0xFF) << 8 | (p[4] & 0xFF);
            byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
            byte[] start = Arrays.copyOf(bigEndian(data.length), 4 + nameBytes.length);
            System.arraycopy(nameBytes, 0, start, 4, nameBytes.length);
            out.add(frame(seq, 0x02, 0x03, start));
            for (int i = Math.min(offset, data.length); i < data.length; i += chunkSize) {
                out.add(frame(seq, 0x02, 0x04, Arrays.copyOfRange(data, i, Math.min(data.length, i + chunkSize))));
            }
            out.add(frame(seq, 0x02, 0x05, new byte[] {0}));
        } else if (cmd == 2 && p.length == 1 && p[0] == 0x07) {
            out.add(frame(seq, 0x02, 0x05, new byte[] {4}));
        }
        return out;
    }

    public static byte[] bigEndian(int v) {
        return new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static byte[] frame(byte seq, int group, int cmd, byte[] content) {
        return frame(0x4D, seq, group, cmd, content);
    }

    /** A frame: head byte, sequence, CRC-16 of what follows it, length, group, command and content. */
    public static byte[] frame(int head, byte seq, int group, int cmd, byte[] content) {
        int len = 2 + content.length;
        byte[] f = new byte[6 + len];
        f[0] = (byte) head;
        f[1] = seq;
        f[4] = (byte) len;
        f[5] = (byte) (len >> 8);
        f[6] = (byte) group;
        f[7] = (byte) cmd;
        System.arraycopy(content, 0, f, 8, content.length);
        int crc = crc16(f, 4, f.length);
        f[2] = (byte) (crc >> 8);
        f[3] = (byte) crc;
        return f;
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
        @Override public void onMtuChanged(BluetoothGatt g, int mtu, int status) { MgDevice.this.mtu = mtu; app.onMtuChanged(g, mtu, status); }
        @Override public void onServicesDiscovered(BluetoothGatt g, int status) { app.onServicesDiscovered(g, status); }
        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) { app.onDescriptorWrite(g, d, status); }
        @Override public void onPhyUpdate(BluetoothGatt g, int tx, int rx, int status) { app.onPhyUpdate(g, tx, rx, status); }
        @Override public void onPhyRead(BluetoothGatt g, int tx, int rx, int status) { app.onPhyRead(g, tx, rx, status); }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicWrite(g, c, status);
            if (status == BluetoothGatt.GATT_SUCCESS && c.getUuid().equals(writeUuid) && c.getValue() != null && c.getValue().length >= 7) {
                byte[] v = c.getValue();
                if (v.length == 8 && v[6] == 2 && v[7] == 7) main.removeCallbacksAndMessages(MgDevice.this);
                long at = 0;
                for (byte[] f : frames(v)) {
                    for (int i = 0; i < f.length; i += mtu - 3) {
                        byte[] part = Arrays.copyOfRange(f, i, Math.min(f.length, i + mtu - 3));
                        main.postDelayed(() -> app.onCharacteristicChanged(g, notify, part), MgDevice.this, at);
                    }
                    at += pace;
                }
            } else if (status == BluetoothGatt.GATT_SUCCESS && c.getUuid().equals(writeUuid)) {
                byte[] reply = answer(c.getValue());
                new Handler(Looper.getMainLooper()).post(() -> app.onCharacteristicChanged(g, notify, reply));
            }
        }
    }
}
