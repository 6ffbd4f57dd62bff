/*
 * A JieLi voice recorder on the far side of Bluetooth, for tests under Robolectric's Bluetooth
 * shadows; it speaks RCSP to the JieLi SDK stand-in (stubs/jieli) over classic SPP (the RFCOMM
 * socket Robolectric hands out, read by a thread of its own) or over the GATT service AE00
 * (packets written to AE01, answers and its own commands notified on AE02); see BasePacket.
 *
 * Use in a test:
 *   JlRecorder rec = new JlRecorder("10:20:30:40:50:60", "MG-REC", "1.2.3.4", "MC0001");
 *   rec.addFile(0, "RECORD/a.opus", bytes);          // storage 0 = SD card ("/ROOT/RECORD/a.opus")
 *   rec.recordPcm = pcm16kMono;                      // what it records when asked to
 *   BluetoothDevice d = rec.install(context, -50);   // Bluetooth on, device advertised to BLE scans
 *   RCSPController.getInstance().connectDevice(d);   // then idle the main looper
 * Robolectric hands every device the same RFCOMM socket, so install one recorder per test for SPP.
 * It holds: name, firmware version, battery, one SD card (handle 0x5D, capacity/free), folders
 * and files, record state, playback state, time, settings and machine code. It answers device
 * info (0x03), browse (0x0C, pages), delete (0x1E), file read (0x24: size, DATA packets with
 * offset [+CRC16], stop), playback (0x0E/0x0F, tells 0x10 name), record (0x34: states, then the
 * PCM given encoded to 20 ms OPUS frames as 0x35), and custom 4D commands (answered 4D, command,
 * status, data): 0B firmware version, 0C machine code, 05 settings (key value pairs, key 7 two
 * bytes), 06 write settings (same pairs), 0A battery (charging, percent, bars), F0 clock (year low,
 * high, month, day, hour, minute, second), 01 index path file download as 4D 10 chunks then 4D 11
 * (4D 12 error), 02 cancel; any other answers status 1.
 */
package stubs.jlrecorder;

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
import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.impl.JL_BluetoothManager;
import com.jieli.bluetooth.tool.ParseHelper;
import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * Acts as the device end of both links: install() turns the adapter on, starts a daemon thread
 * reading the shared RFCOMM socket, hooks GATT connections and adds an LE scan result. Bytes from
 * either link reach onWrite, which keeps partial packets in rx, splits whole ones with
 * ParseHelper, logs the opCode of each command packet (type other than 0) and, while answering is
 * set, dispatches it. Replies go into the socket once an SPP read has set spp; a GATT connection
 * clears spp, so they are then posted to the main looper as AE02 notifications. The Node tree
 * under root, filled by addFile, backs browse, delete, read, playback and download. sn is a
 * one-byte counter for the device's own commands.
 */
public final class JlRecorder {
    public static final int SD_HANDLE = 0x5D;
    public static final int CHUNK = 256;

    public final String address;
    public final String name;
    public String version;
    public String machineCode;
    public int battery = 80;
    public long capacity = 8L << 30;
    public boolean crc16 = true;
    public boolean online = true;
    public short[] recordPcm = new short[0];
    /** The clock as the app last set it (4D F0), "yyyy-MM-dd HH:mm:ss". */
    public String clock;
    public boolean charging;
    /** Settings by key (key 7 holds two bytes). */
    public final Map<Integer, Integer> settings = new LinkedHashMap<>();
    /** Commands the app sent (opCode), in order. */
    public final List<Integer> received = new CopyOnWriteArrayList<>();
    public boolean recording;
    public boolean playing;
    public String playingPath;
    /** When false, the device stops answering (the app's commands time out). */
    public boolean answering = true;

    private final Node root = new Node("ROOT", null);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream rx = new ByteArrayOutputStream();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private int sn;
    private boolean cancelDownload;
    private volatile ShadowBluetoothSocket spp;

    /** A folder (bytes null) or a file of the SD card. */
    private static final class Node {
        final String name;
        final byte[] bytes;
        final Map<String, Node> children = new LinkedHashMap<>();

        Node(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    public JlRecorder(String address, String name, String version, String machineCode) {
        this.address = address;
        this.name = name;
        this.version = version;
        this.machineCode = machineCode;
    }

    /** Puts a file at a path like "RECORD/a.opus" on the storage (0 = SD card), making its folders. */
    public JlRecorder addFile(int storage, String path, byte[] bytes) {
        Node dir = root;
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length - 1; i++) dir = dir.children.computeIfAbsent(parts[i], n -> new Node(n, null));
        dir.children.put(parts[parts.length - 1], new Node(parts[parts.length - 1], bytes));
        return this;
    }

    /** Whether a file or folder is at the path ("RECORD/a.opus"). */
    public boolean has(String path) { return find("/ROOT/" + path) != null; }

    public long free() {
        return capacity - used(root);
    }

    private long used(Node n) {
        long s = n.bytes == null ? 0 : n.bytes.length;
        for (Node c : n.children.values()) s += used(c);
        return s;
    }

    /** Switches Bluetooth on and advertises the device (its name, its classic address in the JieLi field). */
    public BluetoothDevice install(Context context, int rssi) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onConnection);
        try {
            ShadowBluetoothSocket socket = shadowOf(device.createRfcommSocketToServiceRecord(JL_BluetoothManager.SPP_UUID));
            Thread reader = new Thread(() -> serveSpp(socket), "JlRecorder-SPP");
            reader.setDaemon(true);
            reader.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ScanRecord record = ScanRecord.parseFromBytes(advertisement());
        shadowOf(adapter.getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, record, rssi, SystemClock.elapsedRealtimeNanos()));
        return device;
    }

    private byte[] advertisement() {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2); out.write(0x01); out.write(0x06);
        out.write(nameBytes.length + 1); out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        out.write(14); out.write(0xFF); out.write(0xD6); out.write(0x05);
        out.write(new byte[5], 0, 5);
        for (String h : address.split(":")) out.write(Integer.parseInt(h, 16));
        return out.toByteArray();
    }

    private void onConnection(BluetoothGatt g) {
        gatt = g;
        spp = null;
        ShadowBluetoothGatt shadow = shadowOf(g);
        BluetoothGattService service = new BluetoothGattService(JL_BluetoothManager.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(JL_BluetoothManager.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(JL_BluetoothManager.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(JL_BluetoothManager.CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Relay());
        main.post(() -> app.onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    /** Reads what the app writes to the socket (its far end) until the pipe ends. */
    private void serveSpp(ShadowBluetoothSocket socket) {
        byte[] buf = new byte[2048];
        try {
            int n;
            while ((n = socket.getOutputStreamSink().read(buf)) > 0) {
                spp = socket;
                onWrite(Arrays.copyOf(buf, n));
            }
        } catch (java.io.IOException ignored) {
            // the app's writer went away
        }
    }

    /** Drops the link from the device's side. */
    public void powerOff() {
        recording = false;
        ShadowBluetoothSocket s = spp;
        if (s != null) {
            spp = null;
            try { s.getInputStreamFeeder().close(); } catch (java.io.IOException ignored) { }
            return;
        }
        if (gatt != null) main.post(() -> app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED));
    }

    private void send(BasePacket p) {
        byte[] bytes = p.toBytes();
        ShadowBluetoothSocket s = spp;
        if (s != null) {
            try {
                synchronized (s) {
                    s.getInputStreamFeeder().write(bytes);
                    s.getInputStreamFeeder().flush();
                }
            } catch (java.io.IOException ignored) {
                // the app closed its end
            }
            return;
        }
        main.post(() -> app.onCharacteristicChanged(gatt, notify, bytes));
    }

    private void reply(BasePacket req, int status, byte[] data) {
        send(new BasePacket().setType(0).setOpCode(req.getOpCode()).setOpCodeSn(req.getOpCodeSn()).setStatus(status).setParamData(data));
    }

    /** Sends a command of its own (with a fresh sequence number). */
    private void command(int op, boolean wantsResponse, byte[] data) {
        sn = (sn + 1) & 0xFF;
        send(new BasePacket().setType(1).setHasResponse(wantsResponse ? 1 : 0).setOpCode(op).setOpCodeSn(sn).setParamData(data));
    }

    private void onWrite(byte[] value) {
        List<BasePacket> packets = new ArrayList<>();
        byte[] buf;
        synchronized (rx) {
            rx.write(value, 0, value.length);
            buf = rx.toByteArray();
            int used = ParseHelper.findPackets(buf, packets);
            rx.reset();
            rx.write(buf, used, buf.length - used);
        }
        for (BasePacket p : packets) {
            if (p.getType() == 0) continue;
            received.add(p.getOpCode());
            if (answering) answer(p);
        }
    }

    private void answer(BasePacket p) {
        ByteBuffer b = ByteBuffer.wrap(p.getParamData());
        switch (p.getOpCode()) {
            case 0x03: reply(p, 0, deviceInfo()); break;
            case 0x0C: browse(p, b); break;
            case 0x1E: {
                int handle = b.getInt();
                String path = rest(b);
                Node parent = find(path.substring(0, Math.max(path.lastIndexOf('/'), 0)));
                Node n = handle == SD_HANDLE ? find(path) : null;
                if (n == null || n.bytes == null) reply(p, 1, new byte[0]);
                else { parent.children.remove(n.name); reply(p, 0, new byte[0]); }
                break;
            }
            case 0x24: readFile(p, b); break;
            case 0x0E: playback(p, b); break;
            case 0x0F: reply(p, 0, playState()); break;
            case 0x34: record(p, b); break;
            case 0xFF: custom(p, p.getParamData()); break;
            default: reply(p, 1, new byte[0]);
        }
    }

    private byte[] deviceInfo() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(battery);
        out.write(crc16 ? 1 : 0);
        str(out, name);
        str(out, version);
        out.write(1);
        out.write(0); out.write(0);
        out.write(ByteBuffer.allocate(4).putInt(SD_HANDLE).array(), 0, 4);
        out.write(online ? 1 : 0);
        str(out, "SD");
        return out.toByteArray();
    }

    private static void str(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.write(b.length);
        out.write(b, 0, b.length);
    }

    private static String rest(ByteBuffer b) {
        byte[] s = new byte[b.remaining()];
        b.get(s);
        return new String(s, StandardCharsets.UTF_8);
    }

    private Node find(String path) {
        if (!path.startsWith("/ROOT")) return null;
        Node n = root;
        for (String part : path.substring(5).split("/")) {
            if (part.isEmpty()) continue;
            n = n.children.get(part);
            if (n == null) return null;
        }
        return n;
    }

    private void browse(BasePacket p, ByteBuffer b) {
        int handle = b.getInt();
        int offset = b.getShort() & 0xFFFF;
        int count = b.get() & 0xFF;
        Node dir = handle == SD_HANDLE && online ? find(rest(b)) : null;
        if (dir == null || dir.bytes != null) { reply(p, 2, new byte[0]); return; }
        List<Node> all = new ArrayList<>(dir.children.values());
        int end = Math.min(all.size(), offset + count);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(end < all.size() ? 1 : 0);
        out.write(Math.max(end - offset, 0));
        for (int i = offset; i < end; i++) {
            Node n = all.get(i);
            out.write(n.bytes != null ? 1 : 0);
            out.write(ByteBuffer.allocate(8).putInt(i + 2).putInt(n.bytes == null ? 0 : n.bytes.length).array(), 0, 8);
            str(out, n.name);
        }
        reply(p, 0, out.toByteArray());
    }

    private void readFile(BasePacket p, ByteBuffer b) {
        if (b.get() != 0) { reply(p, 1, new byte[0]); return; }
        int handle = b.getInt();
        int offset = b.getInt();
        b.get();
        String path = rest(b);
        Node n = handle == SD_HANDLE ? find(path.startsWith("/ROOT") ? path : "/ROOT" + path) : null;
        if (n == null || n.bytes == null) { reply(p, 1, new byte[0]); return; }
        reply(p, 0, ByteBuffer.allocate(4).putInt(n.bytes.length).array());
        for (int off = offset; off < n.bytes.length; off += CHUNK) {
            byte[] chunk = Arrays.copyOfRange(n.bytes, off, Math.min(n.bytes.length, off + CHUNK));
            ByteBuffer d = ByteBuffer.allocate(4 + (crc16 ? 2 : 0) + chunk.length).putInt(off);
            if (crc16) d.putShort((short) crc16(chunk));
            command(1, false, d.put(chunk).array());
        }
        command(0x24, true, new byte[] {1, 0});
    }

    /** CRC-16/CCITT-FALSE of a DATA packet's payload. */
    public static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte x : data) {
            crc ^= (x & 0xFF) << 8;
            for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return crc & 0xFFFF;
    }

    private byte[] playState() {
        int total = playingPath == null ? 0 : find(playingPath).bytes.length;
        return ByteBuffer.allocate(9).put((byte) (playing ? 1 : 0)).putInt(0).putInt(total).array();
    }

    private void playback(BasePacket p, ByteBuffer b) {
        int op = b.get();
        if (op == 0) {
            int handle = b.getInt();
            String path = rest(b);
            Node n = handle == SD_HANDLE ? find(path) : null;
            if (n == null || n.bytes == null) { reply(p, 1, new byte[0]); return; }
            playingPath = path;
            playing = true;
            reply(p, 0, new byte[0]);
            command(0x10, false, n.name.getBytes(StandardCharsets.UTF_8));
        } else if (playingPath == null) {
            reply(p, 1, new byte[0]);
            return;
        } else {
            if (op == 1) playing = !playing;
            reply(p, 0, new byte[0]);
        }
        command(0x0F, false, playState());
    }

    private void record(BasePacket p, ByteBuffer b) {
        int op = b.get();
        if (op == 1) {
            if (recording) { reply(p, 1, new byte[0]); return; }
            int type = b.get() & 0xFF, rate = b.getShort() & 0xFFFF, vad = b.get() & 0xFF;
            recording = true;
            reply(p, 0, new byte[0]);
            command(0x34, true, new byte[] {1, (byte) type, (byte) (rate >> 8), (byte) rate, (byte) vad});
            for (byte[] frame : opusFrames(recordPcm)) command(0x35, false, frame);
        } else {
            if (!recording) { reply(p, 1, new byte[0]); return; }
            recording = false;
            reply(p, 0, new byte[0]);
            command(0x34, true, new byte[] {0, (byte) (b.hasRemaining() ? b.get() : 0)});
        }
    }

    /** The PCM (16 kHz mono) as 20 ms OPUS frames. */
    public static List<byte[]> opusFrames(short[] pcm) {
        List<byte[]> frames = new ArrayList<>();
        try {
            OpusEncoder enc = new OpusEncoder(16000, 1, OpusApplication.OPUS_APPLICATION_VOIP);
            byte[] out = new byte[1275];
            for (int i = 0; i + 320 <= pcm.length; i += 320) {
                int n = enc.encode(pcm, i, 320, out, 0, out.length);
                frames.add(Arrays.copyOf(out, n));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return frames;
    }

    private void custom(BasePacket p, byte[] d) {
        if (d.length < 2 || (d[0] & 0xFF) != 0x4D) { reply(p, 1, new byte[0]); return; }
        switch (d[1]) {
            case 0x0B: reply(p, 0, version.getBytes(StandardCharsets.UTF_8)); break;
            case 0x0C: {
                byte[] code = machineCode.getBytes(StandardCharsets.US_ASCII);
                byte[] r = Arrays.copyOf(new byte[] {0x4D, 0x0D, 0x00}, 3 + code.length);
                System.arraycopy(code, 0, r, 3, code.length);
                reply(p, 0, r);
                break;
            }
            case 0x05: {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(0x4D); out.write(0x05); out.write(0);
                for (Map.Entry<Integer, Integer> e : settings.entrySet()) {
                    out.write(e.getKey());
                    if (e.getKey() == 7) out.write(e.getValue() >> 8);
                    out.write(e.getValue());
                }
                reply(p, 0, out.toByteArray());
                break;
            }
            case 0x06: {
                int i = 2;
                while (i + 1 < d.length) {
                    int key = d[i] & 0xFF;
                    if (key == 7 && i + 2 < d.length) { settings.put(7, ((d[i + 1] & 0xFF) << 8) | (d[i + 2] & 0xFF)); i += 3; }
                    else { settings.put(key, d[i + 1] & 0xFF); i += 2; }
                }
                reply(p, 0, new byte[] {0x4D, 0x06, 0});
                break;
            }
            case 0x0A: reply(p, 0, new byte[] {0x4D, 0x0A, 0, (byte) (charging ? 1 : 0), (byte) battery, (byte) Math.min(4, battery / 25)}); break;
            case (byte) 0xF0:
                if (d.length < 9) { reply(p, 1, new byte[0]); break; }
                clock = String.format("%04d-%02d-%02d %02d:%02d:%02d", (d[2] & 0xFF) | ((d[3] & 0xFF) << 8), d[4], d[5], d[6], d[7], d[8]);
                reply(p, 0, new byte[] {0x4D, (byte) 0xF0, 0});
                break;
            case 0x02: cancelDownload = true; reply(p, 0, new byte[0]); break;
            case 0x01: download(p, d); break;
            default: reply(p, 1, new byte[0]);
        }
    }

    private void download(BasePacket p, byte[] d) {
        String path = d.length > 3 ? new String(d, 3, d.length - 3, StandardCharsets.UTF_8) : "";
        Node n = (d.length > 2 && d[2] == 0) ? find("/ROOT" + (path.startsWith("/") ? path : "/" + path)) : null;
        if (n == null || n.bytes == null) {
            reply(p, 1, new byte[0]);
            command(0xFF, true, new byte[] {0x4D, 0x12, 1});
            return;
        }
        cancelDownload = false;
        reply(p, 0, ByteBuffer.allocate(4).putInt(n.bytes.length).array());
        int seq = 0;
        for (int off = 0; off < n.bytes.length && !cancelDownload; off += CHUNK) {
            int len = Math.min(CHUNK, n.bytes.length - off);
            ByteBuffer c = ByteBuffer.allocate(5 + len).put((byte) 0x4D).put((byte) 0x10).put((byte) seq++).putShort((short) len);
            command(0xFF, true, c.put(n.bytes, off, len).array());
        }
        command(0xFF, true, new byte[] {0x4D, 0x11});
    }

    /** Passes the shadow's callbacks on to the app and answers what the app writes to AE01. */
    private final class Relay extends BluetoothGattCallback {
        @Override public void onConnectionStateChange(BluetoothGatt g, int status, int newState) { app.onConnectionStateChange(g, status, newState); }
        @Override public void onMtuChanged(BluetoothGatt g, int mtu, int status) { app.onMtuChanged(g, mtu, status); }
        @Override public void onServicesDiscovered(BluetoothGatt g, int status) { app.onServicesDiscovered(g, status); }
        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) { app.onDescriptorWrite(g, d, status); }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicWrite(g, c, status);
            if (status == BluetoothGatt.GATT_SUCCESS && c.getUuid().equals(JL_BluetoothManager.WRITE_UUID)) onWrite(c.getValue());
        }
    }
}
