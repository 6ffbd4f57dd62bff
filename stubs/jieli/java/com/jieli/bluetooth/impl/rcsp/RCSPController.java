/*
 * Stand-in for the JieLi RCSP SDK's entry point (com.jieli.bluetooth.impl.rcsp.RCSPController):
 * init once with a context and options, then connect, scan, ask for device info, send commands
 * and control playback. Opcodes: 0x03 device info, 0x0C browse, 0x0E playback, 0x0F playback
 * state, 0x10 playing name, 0x1E delete, 0x24 file read, 0x34 record, 0x35 voice data, 0xFF custom.
 */
package com.jieli.bluetooth.impl.rcsp;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.device.DeviceInfo;
import com.jieli.bluetooth.bean.device.music.MusicNameInfo;
import com.jieli.bluetooth.bean.device.music.MusicStatusInfo;
import com.jieli.bluetooth.impl.BluetoothOperationImpl;
import com.jieli.bluetooth.impl.JL_BluetoothManager;
import com.jieli.bluetooth.impl.rcsp.record.RecordOpImpl;
import com.jieli.bluetooth.interfaces.rcsp.callback.BTRcspEventCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.RcspCommandCallback;
import com.jieli.filebrowse.FileBrowseManager;
import com.jieli.filebrowse.bean.SDCardBean;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RCSPController {
    public static final int OP_DEVICE_INFO = 0x03;
    public static final int OP_PLAYBACK = 0x0E;
    public static final int OP_PLAY_STATE = 0x0F;
    public static final int OP_PLAY_NAME = 0x10;

    private static volatile RCSPController instance;

    private final BluetoothOption option;
    private final JL_BluetoothManager bluetoothManager;
    private final RcspOpImpl rcspOp;
    private final List<BTRcspEventCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Map<String, DeviceInfo> deviceInfos = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile BluetoothDevice usingDevice;

    private RCSPController(Context context, BluetoothOption option) {
        this.option = option == null ? BluetoothOption.createDefaultOption() : option;
        this.rcspOp = new RcspOpImpl(this);
        this.bluetoothManager = new JL_BluetoothManager(context, this);
    }

    public static synchronized void init(Context context, BluetoothOption option) {
        if (instance == null) instance = new RCSPController(context, option);
    }

    public static boolean isInit() { return instance != null; }

    /** The controller init made; before init it throws, as the SDK does. */
    public static RCSPController getInstance() {
        if (instance == null) throw new IllegalStateException("RCSPController is not initialized.");
        return instance;
    }

    public BluetoothOption getOption() { return option; }
    public JL_BluetoothManager getBluetoothManager() { return bluetoothManager; }
    public RcspOpImpl getRcspOp() { return rcspOp; }
    public BluetoothOperationImpl getBtOperation() { return bluetoothManager.getBluetoothOperation(); }
    public BluetoothDevice getUsingDevice() { return usingDevice; }
    public boolean isDeviceConnected(BluetoothDevice device) { return device != null && device.equals(usingDevice); }

    public void addBTRcspEventCallback(BTRcspEventCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeBTRcspEventCallback(BTRcspEventCallback callback) { callbacks.remove(callback); }

    /** Connects the way the options prefer (priority 0 = BLE, 1 = SPP). */
    public void connectDevice(BluetoothDevice device) { bluetoothManager.connect(device, option.getPriority()); }

    public void disconnectDevice(BluetoothDevice device) { bluetoothManager.disconnect(device); }

    public boolean startBleScan(int timeout) { return bluetoothManager.scan(0, timeout) == 0; }

    public void stopScan() { bluetoothManager.stopScan(); }

    public DeviceInfo getDeviceInfo(BluetoothDevice device) { return device == null ? null : deviceInfos.get(device.getAddress()); }

    @SuppressWarnings("rawtypes")
    public void sendRcspCommand(BluetoothDevice device, CommandBase command, RcspCommandCallback callback) {
        rcspOp.sendRcspCommand(device, command, callback);
    }

    public boolean sendRcspResponse(BluetoothDevice device, CommandBase command) {
        return rcspOp.sendCommandResponse(device, command, null);
    }

    /** Asks the device for its info (name, firmware, battery, storage); the storage list goes to FileBrowseManager. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void requestDeviceInfo(BluetoothDevice device, int mask, OnRcspActionCallback callback) {
        sendRcspCommand(device, new CommandBase(OP_DEVICE_INFO, ByteBuffer.allocate(4).putInt(mask).array()),
                new com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback() {
                    @Override
                    public void onCommandResponse(BluetoothDevice d, CommandBase cmd) {
                        DeviceInfo info = cmd.getStatus() == 0 ? parseDeviceInfo(d, (byte[]) cmd.getResponse()) : null;
                        if (callback == null) return;
                        if (info == null) callback.onError(d, new BaseError(3, 12293, "bad device info"));
                        else callback.onSuccess(d, info);
                    }

                    @Override
                    public void onErrCode(BluetoothDevice d, BaseError error) {
                        if (callback != null) callback.onError(d, error);
                    }
                });
    }

    /** battery, crc flag, name, version, then each storage: index, type, handle(4), online, name. */
    private DeviceInfo parseDeviceInfo(BluetoothDevice device, byte[] data) {
        try {
            ByteBuffer b = ByteBuffer.wrap(data);
            int battery = b.get() & 0xFF;
            boolean crc = b.get() != 0;
            String name = str(b);
            String version = str(b);
            List<SDCardBean> cards = new ArrayList<>();
            int n = b.get() & 0xFF;
            for (int i = 0; i < n; i++) {
                int index = b.get() & 0xFF;
                int type = b.get() & 0xFF;
                int handler = b.getInt();
                boolean online = b.get() != 0;
                cards.add(new SDCardBean(index, type, handler, online, str(b), device));
            }
            DeviceInfo info = new DeviceInfo(name, version, battery, crc);
            deviceInfos.put(device.getAddress(), info);
            FileBrowseManager.getInstance().updateCards(device, cards);
            return info;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String str(ByteBuffer b) {
        byte[] s = new byte[b.get() & 0xFF];
        b.get(s);
        return new String(s, StandardCharsets.UTF_8);
    }

    @SuppressWarnings("rawtypes")
    private void playback(BluetoothDevice device, byte[] param, OnRcspActionCallback callback) {
        sendRcspCommand(device, new CommandBase(OP_PLAYBACK, param), actionCallback(callback));
    }

    public void musicPlayOrPause(BluetoothDevice device, OnRcspActionCallback callback) { playback(device, new byte[] {1}, callback); }
    public void musicPlayNext(BluetoothDevice device, OnRcspActionCallback callback) { playback(device, new byte[] {2}, callback); }
    public void musicPlayPrev(BluetoothDevice device, OnRcspActionCallback callback) { playback(device, new byte[] {3}, callback); }

    /** Seeks mode 0 = forward, 1 = backward, by seconds. */
    public void musicSeekToProgress(BluetoothDevice device, int mode, short seconds, OnRcspActionCallback callback) {
        playback(device, new byte[] {4, (byte) mode, (byte) (seconds >> 8), (byte) seconds}, callback);
    }

    /** Asks for the playback state; it arrives through onMusicStatusChange. */
    @SuppressWarnings("rawtypes")
    public void getDeviceMusicStatusInfo(BluetoothDevice device, OnRcspActionCallback callback) {
        sendRcspCommand(device, new CommandBase(OP_PLAY_STATE, new byte[0]), actionCallback(callback));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback actionCallback(OnRcspActionCallback callback) {
        return new com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDevice d, CommandBase cmd) {
                if (cmd.getId() == OP_PLAY_STATE && cmd.getStatus() == 0) onPlayState(d, (byte[]) cmd.getResponse());
                if (callback == null) return;
                if (cmd.getStatus() == 0) callback.onSuccess(d, Boolean.TRUE);
                else callback.onError(d, new BaseError(3, cmd.getStatus(), "device status " + cmd.getStatus()));
            }

            @Override
            public void onErrCode(BluetoothDevice d, BaseError error) {
                if (callback != null) callback.onError(d, error);
            }
        };
    }

    private void onPlayState(BluetoothDevice device, byte[] d) {
        if (d == null || d.length < 9) return;
        ByteBuffer b = ByteBuffer.wrap(d);
        MusicStatusInfo info = new MusicStatusInfo(b.get() != 0, b.getInt(), b.getInt());
        for (BTRcspEventCallback cb : callbacks) cb.onMusicStatusChange(device, info);
    }

    // ---- events from the link and the command layer (main thread) ----

    public void notifyConnection(BluetoothDevice device, int status) {
        if (status == JL_BluetoothManager.CONNECTION_DISCONNECT && device.equals(usingDevice)) {
            usingDevice = null;
            rcspOp.failAll(device);
            RecordOpImpl.onDisconnected(device);
            FileBrowseManager.getInstance().updateCards(device, new ArrayList<>());
        }
        for (BTRcspEventCallback cb : callbacks) cb.onConnection(device, status);
    }

    public void notifyDiscovery(BluetoothDevice device, BleScanMessage msg) {
        for (BTRcspEventCallback cb : callbacks) cb.onDiscovery(device, msg);
    }

    public void notifyDiscoveryStatus(boolean ble, boolean start) {
        for (BTRcspEventCallback cb : callbacks) cb.onDiscoveryStatus(ble, start);
    }

    /** The link is up: the device info (and its storage) is read before the app hears of the connection. */
    public void onLinkUp(BluetoothDevice device) {
        usingDevice = device;
        requestDeviceInfo(device, -1, new OnRcspActionCallback<DeviceInfo>() {
            @Override
            public void onSuccess(BluetoothDevice d, DeviceInfo message) { notifyConnection(d, JL_BluetoothManager.CONNECTION_OK); }

            @Override
            public void onError(BluetoothDevice d, BaseError error) {
                usingDevice = null;
                notifyConnection(d, JL_BluetoothManager.CONNECTION_FAILED);
            }
        });
    }

    void onDeviceCommand(BluetoothDevice device, CommandBase cmd) {
        byte[] data = cmd.getParamData();
        switch (cmd.getId()) {
            case RecordOpImpl.OP_RECORD_STATE:
            case RecordOpImpl.OP_VOICE_DATA:
                RecordOpImpl.onDeviceRecord(device, cmd.getId(), data);
                break;
            case OP_PLAY_STATE:
                onPlayState(device, data);
                break;
            case OP_PLAY_NAME:
                MusicNameInfo info = new MusicNameInfo(new String(data, StandardCharsets.UTF_8));
                for (BTRcspEventCallback cb : callbacks) cb.onMusicNameChange(device, info);
                break;
            default:
                for (BTRcspEventCallback cb : callbacks) cb.onDeviceCommand(device, cmd);
                return;
        }
        if (cmd.getType() == 1) {
            cmd.setStatus(0);
            rcspOp.sendCommandResponse(device, cmd, null);
        }
    }
}
