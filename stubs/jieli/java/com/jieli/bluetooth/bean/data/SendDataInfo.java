/* Stand-in for the JieLi RCSP SDK: one command on its way to a device, with its packet, callbacks, timeout and resend count. */
package com.jieli.bluetooth.bean.data;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;

public class SendDataInfo {
    private final BluetoothDevice device;
    private final BasePacket basePacket;
    private final RcspCommandCallback rcspCmdCallback;
    private final CommandCallback callback;
    private final int timeoutMs;
    private CommandBase command;
    private long sendTime;
    private int reSendCount;

    public SendDataInfo(BluetoothDevice device, CommandBase command, BasePacket basePacket, int timeoutMs,
                        CommandCallback callback, RcspCommandCallback rcspCmdCallback) {
        this.device = device;
        this.command = command;
        this.basePacket = basePacket;
        this.timeoutMs = timeoutMs;
        this.callback = callback;
        this.rcspCmdCallback = rcspCmdCallback;
    }

    public BluetoothDevice getDevice() { return device; }
    public BasePacket getBasePacket() { return basePacket; }
    public byte[] getSendData() { return basePacket == null ? null : basePacket.toBytes(); }
    public int getOpCode() { return basePacket == null ? 0 : basePacket.getOpCode(); }
    public int getSn() { return basePacket == null ? 0 : basePacket.getOpCodeSn(); }
    public CommandBase getCommand() { return command; }
    public void setCommand(CommandBase command) { this.command = command; }
    public CommandCallback getCallback() { return callback; }
    public RcspCommandCallback getRcspCmdCallback() { return rcspCmdCallback; }
    public int getTimeoutMs() { return timeoutMs; }
    public long getSendTime() { return sendTime; }
    public void setSendTime(long sendTime) { this.sendTime = sendTime; }
    public int getReSendCount() { return reSendCount; }
    public void setReSendCount(int reSendCount) { this.reSendCount = reSendCount; }
}
