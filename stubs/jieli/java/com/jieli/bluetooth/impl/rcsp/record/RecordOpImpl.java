/*
 * Stand-in for the JieLi RCSP SDK's recording control: starts and stops recording on the device
 * (0x34: op 1 + voice type, sample rate (2 bytes), VAD way; op 0 + reason) and passes the device's
 * record states (0x34 from the device: state, then the parameters or the reason) and voice data
 * (0x35: one encoded frame each) to the registered OnRecordStateCallbacks.
 */
package com.jieli.bluetooth.impl.rcsp.record;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.record.RecordParam;
import com.jieli.bluetooth.bean.record.RecordState;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.jieli.bluetooth.impl.rcsp.RcspOpImpl;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.record.OnRecordStateCallback;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordOpImpl {
    public static final int OP_RECORD_STATE = 0x34;
    public static final int OP_VOICE_DATA = 0x35;

    private static volatile RecordOpImpl instance;

    private final RcspOpImpl rcspOp;
    private final List<OnRecordStateCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Map<String, RecordParam> recording = new ConcurrentHashMap<>();

    private RecordOpImpl(RcspOpImpl rcspOp) { this.rcspOp = rcspOp; }

    public static synchronized RecordOpImpl getInstance(RcspOpImpl rcspOp) {
        if (instance == null) instance = new RecordOpImpl(rcspOp);
        return instance;
    }

    public void addOnRecordStateCallback(OnRecordStateCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeOnRecordStateCallback(OnRecordStateCallback callback) { callbacks.remove(callback); }

    public boolean isRecording(BluetoothDevice device) { return device != null && recording.containsKey(device.getAddress()); }

    @SuppressWarnings("rawtypes")
    public void startRecord(BluetoothDevice device, RecordParam param, OnRcspActionCallback callback) {
        int rate = param.getSampleRate();
        send(device, new byte[] {1, (byte) param.getVoiceType(), (byte) (rate >> 8), (byte) rate, (byte) param.getVadWay()}, callback);
    }

    @SuppressWarnings("rawtypes")
    public void stopRecord(BluetoothDevice device, int reason, OnRcspActionCallback callback) {
        send(device, new byte[] {0, (byte) reason}, callback);
    }

    @SuppressWarnings("unchecked")
    private void send(BluetoothDevice device, byte[] param, OnRcspActionCallback callback) {
        if (device == null) {
            if (callback != null) callback.onError(null, new BaseError(1, 4099, "device is not connected"));
            return;
        }
        rcspOp.sendRcspCommand(device, new CommandBase(OP_RECORD_STATE, param), RCSPController.getInstance().actionCallback(callback));
    }

    /** Forgets the callbacks and states. */
    public void destroy() {
        callbacks.clear();
        recording.clear();
        instance = null;
    }

    public static void onDeviceRecord(BluetoothDevice device, int op, byte[] data) {
        RecordOpImpl op2 = instance;
        if (op2 == null || data == null) return;
        RecordState state;
        if (op == OP_VOICE_DATA) {
            state = new RecordState(RecordState.RECORD_STATE_WORKING, op2.recording.get(device.getAddress()), data, 0);
        } else if (data.length >= 5 && data[0] == RecordState.RECORD_STATE_START) {
            RecordParam param = new RecordParam(data[1] & 0xFF, ((data[2] & 0xFF) << 8) | (data[3] & 0xFF), data[4] & 0xFF);
            op2.recording.put(device.getAddress(), param);
            state = new RecordState(RecordState.RECORD_STATE_START, param, null, 0);
        } else if (data.length >= 1 && data[0] == RecordState.RECORD_STATE_IDLE) {
            RecordParam param = op2.recording.remove(device.getAddress());
            state = new RecordState(RecordState.RECORD_STATE_IDLE, param, null, data.length > 1 ? data[1] & 0xFF : 0);
        } else {
            return;
        }
        for (OnRecordStateCallback cb : op2.callbacks) cb.onStateChange(device, state);
    }

    /** The link went down: a recording in progress ends with reason 2. */
    public static void onDisconnected(BluetoothDevice device) {
        RecordOpImpl op = instance;
        if (op != null && op.recording.containsKey(device.getAddress())) onDeviceRecord(device, OP_RECORD_STATE, new byte[] {0, 2});
    }
}
