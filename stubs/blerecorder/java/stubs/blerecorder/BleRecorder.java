/*
 * Stand-in for the 0xae20 BLE voice recorder on the far side of Bluetooth LE, for tests under
 * Robolectric's Bluetooth shadows (like stubs/mgdevice). install() turns the adapter on and puts the
 * recorder's advertisement (its name) in the LE scanner's results at a signal strength. On a GATT
 * connection it reports itself connected and offers service AE20: write AE21, notify AE22 with its
 * CCCD.
 *
 * Requests are the app's BleProtocolHandler frames: 5A, sequence, CRC-16 (big-endian; polynomial
 * 0x1021, start 0, over length, type and payload), length (little-endian, counting the type),
 * type, payload. A frame whose CRC or length does not match is ignored. Replies use the same frame
 * with the request's sequence, the type byte (group) followed by a command byte and its content,
 * one frame per notification:
 *   type 0 (device): [0, year lo, year hi, month, day, h, m, s] sets the clock (00 00 00);
 *     [3] battery (00 03 level charging); [10] version (00 0A text); [14] serial (00 0E text).
 *   type 1 (live): [0] starts streaming the PCM in {@link #live} as 20 ms OPUS frames (01 00 00,
 *     then 01 01 frame each); [2] stops (01 02 00).
 *   type 2 (files): [0] lists the files (02 01 00 count-lo count-hi, one 02 01 entry per file:
 *     index (2, big-endian), size (4, big-endian), name length, name; then 02 12 count-lo count-hi);
 *     [2, 4-byte offset, name] sends that file's OPUS frames from the offset-th frame (02 03 size
 *     name, 02 04 one frame each, 02 05 00) or 02 05 01 when there is no such file; [7] stops a
 *     transfer (02 05 04); [8, 0 0 0 0, name] deletes a file (02 08 status); [9] clears all (02 09 00).
 * A file is held as its OPUS frames (addFile encodes 16 kHz mono PCM); its size is their byte sum.
 * dropAfterFrames >= 0 makes the recorder drop the link after sending that many frames of a file.
 */
package stubs.blerecorder;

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
import stubs.jlrecorder.JlRecorder;
import stubs.mgdevice.MgDevice;

public final class BleRecorder {
    public static final UUID SERVICE = UUID.fromString("0000ae20-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ae21-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ae22-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String address;
    public final String name;
    /** Name to OPUS frames. */
    public final Map<String, List<byte[]>> files = new LinkedHashMap<>();
    public short[] live = new short[0];
    public String version = "AE20-1.0.0";
    public String serial = "SN-AE20-0001";
    public int battery = 80;
    public boolean charging = false;
    public int dropAfterFrames = -1;
    /** The clock the app last set: year, month, day, hour, minute, second. */
    public int[] clock;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;

    public BleRecorder(String address, String name) {
        this.address = address;
        this.name = name;
    }

    /** Puts a file on the recorder: the PCM (16 kHz mono) as 20 ms OPUS frames. */
    public BleRecorder addFile(String fileName, short[] pcm) {
        files.put(fileName, JlRecorder.opusFrames(pcm));
        return this;
    }

    public static int size(List<byte[]> frames) {
        int n = 0;
        for (byte[] f : frames) n += f.length;
        return n;
    }

    /** Switches Bluetooth on and starts advertising this recorder's name at the given signal strength. */
    public BluetoothDevice install(Context context, int rssi) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onConnection);
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] adv = new byte[5 + n.length];
        adv[0] = 2; adv[1] = 0x01; adv[2] = 0x06; adv[3] = (byte) (n.length + 1); adv[4] = 0x09;
        System.arraycopy(n, 0, adv, 5, n.length);
        shadowOf(adapter.getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(adv), rssi, SystemClock.elapsedRealtimeNanos()));
        return device;
    }

    /** The recorder drops the link (as when it goes out of range). */
    public void disconnect() {
        if (gatt != null) app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
    }

    private void onConnection(BluetoothGatt g) {
        ShadowBluetoothGatt shadow = shadowOf(g);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        gatt = g;
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Relay());
        new Handler(Looper.getMainLooper()).post(() ->
                app.onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    /** The reply frames to one request frame; none when it is not valid. A null entry drops the link. */
    List<byte[]> frames(byte[] request) {
        List<byte[]> out = new ArrayList<>();
        if (request == null || request.length < 7 || request[0] != 0x5A) return out;
        int len = (request[4] & 0xFF) | ((request[5] & 0xFF) << 8);
        int crc = ((request[2] & 0xFF) << 8) | (request[3] & 0xFF);
        if (request.length != 6 + len || MgDevice.crc16(request, 4, request.length) != crc) return out;
        byte seq = request[1];
        int type = request[6];
        byte[] p = Arrays.copyOfRange(request, 7, request.length);
        int cmd = p.length > 0 ? p[0] : -1;
        if (type == 0 && cmd == 0 && p.length == 8) {
            clock = new int[] {(p[1] & 0xFF) | (p[2] & 0xFF) << 8, p[3], p[4], p[5], p[6], p[7]};
            out.add(frame(seq, 0, 0, new byte[] {0}));
        } else if (type == 0 && cmd == 3) {
            out.add(frame(seq, 0, 3, new byte[] {(byte) battery, (byte) (charging ? 1 : 0)}));
        } else if (type == 0 && cmd == 10) {
            out.add(frame(seq, 0, 10, version.getBytes(StandardCharsets.US_ASCII)));
        } else if (type == 0 && cmd == 14) {
            out.add(frame(seq, 0, 14, serial.getBytes(StandardCharsets.US_ASCII)));
        } else if (type == 1 && cmd == 0) {
            out.add(frame(seq, 1, 0, new byte[] {0}));
            for (byte[] f : JlRecorder.opusFrames(live)) out.add(frame(seq, 1, 1, f));
        } else if (type == 1 && cmd == 2) {
            out.add(frame(seq, 1, 2, new byte[] {0}));
        } else if (type == 2 && cmd == 0) {
            out.add(frame(seq, 2, 1, new byte[] {0, (byte) files.size(), (byte) (files.size() >> 8)}));
            int index = 0;
            for (Map.Entry<String, List<byte[]>> e : files.entrySet()) {
                byte[] nm = e.getKey().getBytes(StandardCharsets.UTF_8);
                ByteArrayOutputStream c = new ByteArrayOutputStream();
                c.write(index >> 8);
                c.write(index++);
                c.write(MgDevice.bigEndian(size(e.getValue())), 0, 4);
                c.write(nm.length);
                c.write(nm, 0, nm.length);
                out.add(frame(seq, 2, 1, c.toByteArray()));
            }
            out.add(frame(seq, 2, 0x12, new byte[] {(byte) files.size(), (byte) (files.size() >> 8)}));
        } else if (type == 2 && cmd == 2 && p.length > 5) {
            String fileName = new String(p, 5, p.length - 5, StandardCharsets.UTF_8);
            List<byte[]> data = files.get(fileName);
            if (data == null) {
                out.add(frame(seq, 2, 5, new byte[] {1}));
                return out;
            }
            int offset = (p[1] & 0xFF) << 24 | (p[2] & 0xFF) << 16 | (p[3] & 0xFF) << 8 | (p[4] & 0xFF);
            byte[] nm = fileName.getBytes(StandardCharsets.UTF_8);
            byte[] start = Arrays.copyOf(MgDevice.bigEndian(size(data)), 4 + nm.length);
            System.arraycopy(nm, 0, start, 4, nm.length);
            out.add(frame(seq, 2, 3, start));
            for (int i = Math.min(offset, data.size()); i < data.size(); i++) {
                if (dropAfterFrames >= 0 && i - offset >= dropAfterFrames) {
                    out.add(null);
                    return out;
                }
                out.add(frame(seq, 2, 4, data.get(i)));
            }
            out.add(frame(seq, 2, 5, new byte[] {0}));
        } else if (type == 2 && cmd == 7) {
            out.add(frame(seq, 2, 5, new byte[] {4}));
        } else if (type == 2 && cmd == 8 && p.length > 5) {
            boolean removed = files.remove(new String(p, 5, p.length - 5, StandardCharsets.UTF_8)) != null;
            out.add(frame(seq, 2, 8, new byte[] {(byte) (removed ? 0 : 1)}));
        } else if (type == 2 && cmd == 9) {
            files.clear();
            out.add(frame(seq, 2, 9, new byte[] {0}));
        }
        return out;
    }

    private static byte[] frame(byte seq, int group, int cmd, byte[] content) {
        return MgDevice.frame(0x5A, seq, group, cmd, content);
    }

    /** Passes the shadow's callbacks on to the app and answers writes to the write characteristic. */
    private final class Relay extends BluetoothGattCallback {
        @Override public void onConnectionStateChange(BluetoothGatt g, int status, int newState) { app.onConnectionStateChange(g, status, newState); }
        @Override public void onMtuChanged(BluetoothGatt g, int mtu, int status) { app.onMtuChanged(g, mtu, status); }
        @Override public void onServicesDiscovered(BluetoothGatt g, int status) { app.onServicesDiscovered(g, status); }
        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) { app.onDescriptorWrite(g, d, status); }
        @Override public void onPhyUpdate(BluetoothGatt g, int tx, int rx, int status) { app.onPhyUpdate(g, tx, rx, status); }
        @Override public void onPhyRead(BluetoothGatt g, int tx, int rx, int status) { app.onPhyRead(g, tx, rx, status); }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicWrite(g, c, status);
            if (status != BluetoothGatt.GATT_SUCCESS || !c.getUuid().equals(WRITE)) return;
            Handler main = new Handler(Looper.getMainLooper());
            for (byte[] f : frames(c.getValue())) {
                if (f == null) {
                    main.post(BleRecorder.this::disconnect);
                    return;
                }
                main.post(() -> app.onCharacteristicChanged(g, notify, f));
            }
        }
    }
}
