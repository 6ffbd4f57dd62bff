/*
 * Stand-in for the JieLi RCSP SDK's command layer: numbers and frames outgoing commands
 * (BasePacket), writes them through the link, matches the device's responses to them by opCode
 * and sequence number (error 12295 after the timeout), turns the device's own commands into
 * CommandBase objects for the event and RCSP callbacks, and answers them.
 */
package com.jieli.bluetooth.impl.rcsp;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothProxy;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.RcspCommandCallback;
import com.jieli.bluetooth.tool.ParseHelper;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RcspOpImpl implements IBluetoothProxy {
    public static final int ERR_SEND_FAILED = 12290;
    public static final int ERR_RESPONSE_BAD = 12293;
    public static final int ERR_TIMEOUT = 12295;
    public static final long TIMEOUT_MS = 3000;

    private final RCSPController controller;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnRcspCallback> rcspCallbacks = new CopyOnWriteArrayList<>();
    private final Map<Integer, Pending> pending = new ConcurrentHashMap<>();
    private final ByteArrayOutputStream rx = new ByteArrayOutputStream();
    private int sn;

    private static final class Pending {
        final BluetoothDevice device;
        final CommandBase command;
        final RcspCommandCallback callback;
        final Runnable timeout;

        Pending(BluetoothDevice device, CommandBase command, RcspCommandCallback callback, Runnable timeout) {
            this.device = device;
            this.command = command;
            this.callback = callback;
            this.timeout = timeout;
        }
    }

    RcspOpImpl(RCSPController controller) { this.controller = controller; }

    public void registerOnRcspCallback(OnRcspCallback callback) {
        if (callback != null && !rcspCallbacks.contains(callback)) rcspCallbacks.add(callback);
    }

    public void unregisterOnRcspCallback(OnRcspCallback callback) { rcspCallbacks.remove(callback); }

    @Override
    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        return controller.getBluetoothManager() != null && controller.getBluetoothManager().write(device, data);
    }

    /** Sends a command; the callback gets the command back with its response, or an error. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void sendRcspCommand(BluetoothDevice device, CommandBase command, RcspCommandCallback callback) {
        if (command == null) return;
        int seq;
        synchronized (this) { seq = sn = (sn + 1) & 0xFF; }
        command.setOpCodeSn(seq);
        BasePacket packet = new BasePacket().setType(1).setHasResponse(1).setOpCode(command.getId())
                .setOpCodeSn(seq).setParamData(command.getParamData());
        int key = key(command.getId(), seq);
        Runnable timeout = () -> {
            Pending p = pending.remove(key);
            if (p != null && p.callback != null) p.callback.onErrCode(device, new BaseError(3, ERR_TIMEOUT).setOpCode(command.getId()).setSn(seq));
        };
        pending.put(key, new Pending(device, command, callback, timeout));
        if (!sendDataToDevice(device, packet.toBytes())) {
            pending.remove(key);
            BaseError error = new BaseError(3, ERR_SEND_FAILED, "send data failed").setOpCode(command.getId()).setSn(seq);
            if (callback != null) main.post(() -> callback.onErrCode(device, error));
            return;
        }
        main.postDelayed(timeout, TIMEOUT_MS);
    }

    /** Answers a command the device sent, with the command's status and its response's bytes. */
    public boolean sendCommandResponse(BluetoothDevice device, CommandBase command, Object unused) {
        if (command == null) return false;
        byte[] data = ParseHelper.responseData(command);
        BasePacket packet = new BasePacket().setType(0).setOpCode(command.getId()).setOpCodeSn(command.getOpCodeSn())
                .setStatus(Math.max(command.getStatus(), 0)).setParamData(data);
        return sendDataToDevice(device, packet.toBytes());
    }

    /** Bytes from the link: complete packets are handled on the main thread, the rest waits. */
    public void onReceive(BluetoothDevice device, byte[] data) {
        List<BasePacket> packets = new ArrayList<>();
        synchronized (rx) {
            rx.write(data, 0, data.length);
            byte[] buf = rx.toByteArray();
            int used = ParseHelper.findPackets(buf, packets);
            rx.reset();
            rx.write(buf, used, buf.length - used);
        }
        for (BasePacket p : packets) main.post(() -> handlePacket(device, p));
    }

    @SuppressWarnings("unchecked")
    private void handlePacket(BluetoothDevice device, BasePacket packet) {
        if (packet.getType() == 1) {
            CommandBase cmd = ParseHelper.convert2Command(device, packet);
            if (cmd == null) return;
            controller.onDeviceCommand(device, cmd, packet);
            for (OnRcspCallback cb : rcspCallbacks) {
                if (cmd.getId() == 1) cb.onRcspDataCmd(device, cmd);
                else cb.onRcspCommand(device, cmd);
            }
            return;
        }
        Pending p = pending.remove(key(packet.getOpCode(), packet.getOpCodeSn()));
        if (p == null) return;
        main.removeCallbacks(p.timeout);
        CommandBase cmd = p.command;
        cmd.setStatus(packet.getStatus());
        cmd.setResponseCmd(true);
        if (!ParseHelper.parseResponse(cmd, packet)) {
            if (p.callback != null) p.callback.onErrCode(device, new BaseError(3, ERR_RESPONSE_BAD).setOpCode(packet.getOpCode()).setSn(packet.getOpCodeSn()));
            return;
        }
        if (p.callback != null) p.callback.onCommandResponse(device, cmd);
    }

    /** Fails every command still waiting for an answer (the link went down). */
    @SuppressWarnings("unchecked")
    void failAll(BluetoothDevice device) {
        for (Map.Entry<Integer, Pending> e : pending.entrySet()) {
            Pending p = pending.remove(e.getKey());
            if (p == null) continue;
            main.removeCallbacks(p.timeout);
            if (p.callback != null) p.callback.onErrCode(p.device, new BaseError(3, 8198, "device disconnected"));
        }
        synchronized (rx) { rx.reset(); }
    }

    private static int key(int opCode, int sn) { return (sn << 16) | opCode; }
}
