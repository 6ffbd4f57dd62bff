/*
 * Stand-in for the JieLi RCSP SDK's command layer: numbers and frames outgoing commands
 * (BasePacket) and hands them to the SDK's RcspDataHandler, which writes them through the link,
 * matches the device's replies (CommandHelper keeps the commands waiting), resends on timeout and
 * fails them with error codes. The device's own commands come back here and go on to the
 * controller and the OnRcspCallbacks on the main thread.
 */
package com.jieli.bluetooth.impl.rcsp;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.data.ReceivedDataInfo;
import com.jieli.bluetooth.bean.data.SendDataInfo;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothProxy;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.RcspCommandCallback;
import com.jieli.bluetooth.tool.CommandHelper;
import com.jieli.bluetooth.tool.ParseHelper;
import com.jieli.bluetooth.tool.handler.OnRcspHandlerListener;
import com.jieli.bluetooth.tool.handler.RcspDataHandler;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RcspOpImpl implements IBluetoothProxy, OnRcspHandlerListener {
    public static final int TIMEOUT_MS = 3000;

    private final RCSPController controller;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnRcspCallback> rcspCallbacks = new CopyOnWriteArrayList<>();
    private volatile RcspDataHandler dataHandler;
    private int sn;

    RcspOpImpl(RCSPController controller) {
        this.controller = controller;
        this.dataHandler = new RcspDataHandler(this, this);
    }

    public void registerOnRcspCallback(OnRcspCallback callback) {
        if (callback != null && !rcspCallbacks.contains(callback)) rcspCallbacks.add(callback);
    }

    public void unregisterOnRcspCallback(OnRcspCallback callback) { rcspCallbacks.remove(callback); }

    @Override
    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        return controller.getBluetoothManager() != null && controller.getBluetoothManager().write(device, data);
    }

    /** Sends a command; the callback gets the command back with its status and response, or an error. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void sendRcspCommand(BluetoothDevice device, CommandBase command, RcspCommandCallback callback) {
        if (command == null) return;
        int seq;
        synchronized (this) { seq = sn = (sn + 1) & 0xFF; }
        command.setOpCodeSn(seq);
        BasePacket packet = new BasePacket().setType(1).setHasResponse(1).setOpCode(command.getId())
                .setOpCodeSn(seq).setParamData(command.getParamData());
        com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback cb =
                callback == null || callback instanceof com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback
                        ? (com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback) callback
                        : new com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback() {
                            @Override
                            public void onCommandResponse(BluetoothDevice d, CommandBase c) { callback.onCommandResponse(d, c); }

                            @Override
                            public void onErrCode(BluetoothDevice d, BaseError e) { callback.onErrCode(d, e); }
                        };
        CommandHelper.getInstance().putCommandBase(device, command);
        dataHandler.addSendData(new SendDataInfo(device, command, packet, TIMEOUT_MS, null, cb));
    }

    /** Answers a command the device sent, with the command's status and (for a custom command) its response bytes. */
    public boolean sendCommandResponse(BluetoothDevice device, CommandBase command, Object unused) {
        if (command == null || device == null) return false;
        BasePacket packet = new BasePacket().setType(0).setOpCode(command.getId()).setOpCodeSn(command.getOpCodeSn())
                .setStatus(Math.max(command.getStatus(), 0)).setParamData(ParseHelper.responseData(command));
        dataHandler.addSendData(new SendDataInfo(device, command, packet, TIMEOUT_MS, null, null));
        return true;
    }

    /** Bytes from the link. */
    public void onReceive(BluetoothDevice device, byte[] data) {
        dataHandler.addRecvData(new ReceivedDataInfo(device, data));
    }

    @Override
    public void onReceivedCommand(BluetoothDevice device, CommandBase command) {
        if (command.isResponseCmd()) return;
        main.post(() -> {
            controller.onDeviceCommand(device, command);
            for (OnRcspCallback cb : rcspCallbacks) {
                if (command.getId() == 1) cb.onRcspDataCmd(device, command);
                else cb.onRcspCommand(device, command);
            }
        });
    }

    @Override
    public void onError(BluetoothDevice device, BaseError error) {}

    /** The link went down: every command still waiting fails (8198) and a fresh handler takes over. */
    void failAll(BluetoothDevice device) {
        RcspDataHandler old = dataHandler;
        dataHandler = new RcspDataHandler(this, this);
        old.release();
    }
}
