/*
 * Turns raw bytes exchanged with a Bluetooth device into RCSP commands and tracks sent commands
 * that expect a reply. Incoming and outgoing data are posted to a private worker thread. Received
 * bytes are split into packets: device-initiated commands go to the listener, and replies are
 * matched to pending sends by opcode, sequence number and device. Sends are written through the
 * proxy with retries, and those expecting a reply wait in sendQueue under a per-command timeout
 * that resends up to three times before failing. Results and errors reach callbacks mostly on the
 * main thread, and release() must come last since it stops the worker thread.
 */
package com.jieli.bluetooth.tool.handler;

import androidx.camera.core.impl.f1_2;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.k0_2;

import androidx.compose.ui.platform.u0_2;
import androidx.media3.exoplayer.audio.h_2;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.data.ReceivedDataInfo;
import com.jieli.bluetooth.bean.data.SendDataInfo;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothProxy;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;
import com.jieli.bluetooth.tool.CommandHelper;
import com.jieli.bluetooth.tool.DeviceStatusManager;
import com.jieli.bluetooth.tool.ParseHelper;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class RcspDataHandler implements IDataHandler {
    public final IBluetoothProxy proxy;
    public final OnRcspHandlerListener listener;
    public static final String TAG = "RcspDataHandler";

    /**
     * Started in the constructor and stopped by release(). The timeout checks and the tasks posted
     * by addRecvData and addSendData run on its looper.
     */
    public final HandlerThread workerThread = new HandlerThread(TAG);
    public final DeviceStatusManager deviceStatusManager;
    public final RcspPacketParse packetParser;
    /**
     * The last device-initiated command passed on, used to drop an immediate duplicate. It is
     * cleared by release().
     */
    public CommandBase lastCommand;

    /**
     * Sends still waiting for a reply. Being copy-on-write, iteration in findSendInfo and release
     * works on a stable snapshot even if entries are removed meanwhile.
     */
    public final CopyOnWriteArrayList<SendDataInfo> sendQueue;
    /**
     * Result and error callbacks are posted here, except results for opcode 52.
     */
    public final Handler mainHandler;
    /**
     * Carries both the posted tasks and the delayed TimeOutCheck messages, which are keyed by
     * makeMessageKey.
     */
    public final Handler workerHandler;

    public static String getTag() {
        return TAG;
    }

    public RcspDataHandler(IBluetoothProxy proxy, OnRcspHandlerListener listener) {
        this.proxy = proxy;
        // The proxy is checked before anything else is built, so a null proxy fails construction
        // before the worker thread starts.
        if (this.proxy == null) {
            throw new NullPointerException("IBluetoothProxy can not be null.");
        }
        this.listener = listener;
        this.deviceStatusManager = DeviceStatusManager.getInstance();
        packetParser = new RcspPacketParse();
        sendQueue = new CopyOnWriteArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
        // The thread must be started before getLooper() so the worker handler has a looper to bind
        // to.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper(), RcspDataHandler::handleWorkerMessage);
    }

    /**
     * Runs the Runnable carried in msg.obj, which is how the delayed TimeOutCheck messages
     * execute. Returning true marks every message as handled, even one without a Runnable.
     */
    public static boolean handleWorkerMessage(Message msg) {
        Object obj = msg.obj;
        if (obj instanceof Runnable) {
            ((Runnable) obj).run();
        }
        return true;
    }

    @Override
    public void addRecvData(ReceivedDataInfo dataInfo) {
        workerHandler.post(new k0_2(17, this, dataInfo));
    }

    @Override
    public void addSendData(SendDataInfo dataInfo) {
        workerHandler.post(new k0_2(18, this, dataInfo));
    }

    @Override
    public ArrayList<BasePacket> findPacketData(BluetoothDevice device, byte[] data) {
        // Incoming data is split using the communication MTU, while transmit limits outgoing data
        // by the receive MTU.
        return packetParser.findPacketData(getCommunicationMtu(device), data);
    }

    @Override
    public void release() {
        JL_Log.i(TAG, "release", "=====>>>");
        lastCommand = null;
        // Pending callbacks and timeouts are dropped first, so no TimeOutCheck resend fires while
        // the queue is being failed.
        mainHandler.removeCallbacksAndMessages(null);
        workerHandler.removeCallbacksAndMessages(null);
        packetParser.release();
        CommandHelper.getInstance().release();
        if (!sendQueue.isEmpty()) {
            // The queue is copied and cleared before notifying, so each pending send gets error
            // 8198 once through its RcspCommandCallback. Its CommandCallback and the listener are
            // not told.
            ArrayList<SendDataInfo> temp = new ArrayList<>(sendQueue);
            sendQueue.clear();
            for (SendDataInfo info : temp) {
                RcspCommandCallback rcspCommandCallback = info.getRcspCmdCallback();
                if (rcspCommandCallback != null) {
                    rcspCommandCallback.onErrCode(info.getDevice(), new BaseError(8198));
                }
            }
        }
        // quitSafely lets messages already due finish, but the handlers were emptied above. After
        // this, work posted by addRecvData or addSendData no longer runs.
        workerThread.quitSafely();
    }

    public final void handleReceivedData(ReceivedDataInfo info) {
        BluetoothDevice device = info.getDevice();
        // Finds every complete packet in this chunk. If none is found nothing else happens and no
        // callback fires.
        ArrayList<BasePacket> packets = findPacketData(device, info.getData());
        if (null == packets || packets.isEmpty()) {
            JL_Log.i(TAG, "addRecvData", "Not found command.");
            return;
        }
        for (BasePacket packet : packets) {
            CommandBase command = ParseHelper.convert2Command(device, packet);
            // Type 1 packets go to the listener as device commands and never touch sendQueue. Any
            // other type is treated as a reply to a queued send.
            if (packet.getType() == 1) {
                handleCommand(device, command);
            } else {
                SendDataInfo sendInfo = findSendInfo(device, packet);
                if (null == sendInfo) {
                    JL_Log.i(TAG, "addRecvData", "not found cache data info. " + packet);
                    // An unmatched reply skips the rest of the loop body, so it is not removed
                    // from CommandHelper either.
                    continue;
                }
                if (null == command) {
                    // A reply that cannot be converted fails the send with 12293, stamped with the
                    // reply's opcode and sequence number. postError then restamps them from the
                    // send, and the values match because the lookup compared them.
                    postError(sendInfo, new BaseError(3, 12293).setOpCode(packet.getOpCode()).setSn(packet.getOpCodeSn()));
                } else {
                    // The listener sees the reply before the sender's callbacks. The command is
                    // attached to the send info so the callbacks can hand it over.
                    handleCommand(device, command);
                    sendInfo.setCommand(command);
                    dispatchCommandCallback(sendInfo);
                }
                //移除缓存的发送信息，移除该发送信息的超时定时器
                sendQueue.remove(sendInfo);
                // Removing the send and its timer here covers both the success and failure
                // branches, so a late TimeOutCheck cannot resend an answered command.
                workerHandler.removeMessages(makeMessageKey(sendInfo));
            }
            //从接收队列中，移除该接收信息
            CommandHelper.getInstance().removeCommandBase(device, packet);
        }
    }

    public final boolean transmit(SendDataInfo info) {
        // Returns false without touching the device for a null info, empty data, or data longer
        // than the receive MTU.
        if (info == null) return false;
        byte[] data = info.getSendData();
        if (data == null || data.length == 0) {
            JL_Log.i(TAG, "sendData", "send data is null.");
            return false;
        }
        int mtu = getReceiveMtu(info.getDevice());
        if (data.length > mtu) {
            JL_Log.w(TAG, "sendData", "send data over communication mtu [" + mtu + "] limit.");
            return false;
        }
        boolean ret = false, retry = false;
        int times = 0, cycleCount = 3;
        // Allows up to three attempts in total, with a 10 ms pause after each failure. Three
        // failures leave times at 3 and retry false, so the method returns false, and the thread
        // still sleeps after the last failure.
        do {
            ret = proxy.sendDataToDevice(info.getDevice(), data);
            if (!ret) {
                times++;
                retry = times < cycleCount;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } while (retry && !ret);
        u0_2.x("send ret : ", ret, TAG, "sendData");
        return ret;
    }

    public final void sendCommand(SendDataInfo info) {
        boolean res = transmit(info);
        if (!res) {
            // A failed write is reported as error 12290 and the info is removed from sendQueue,
            // so no timeout, resend or late reply follows.
            sendQueue.remove(info);
            postError(info, new BaseError(3, 12290));
        } else {
            BluetoothDevice device = info.getDevice();
            JL_Log.d(TAG, "TX", "device : " + device + ", " + info.getCommand());
            // The send time is stamped on every successful write, including resends.
            info.setSendTime(getTimestamp());
            BasePacket basePacket = info.getBasePacket();
            // A send expecting a reply is queued only once even when resent. Any timer still
            // pending under the same key is removed before a new TimeOutCheck is scheduled after
            // getTimeoutMs.
            if (basePacket.getHasResponse() == 1) {
                if (!sendQueue.contains(info)) {
                    sendQueue.add(info);
                }
                int msgWhat = makeMessageKey(info);
                workerHandler.removeMessages(msgWhat);
                Message msg = workerHandler.obtainMessage(msgWhat, new TimeOutCheck(info));
                workerHandler.sendMessageDelayed(msg, info.getTimeoutMs());
            } else {
                // A send that expects no reply is completed at once, with no reply command
                // attached.
                dispatchCommandCallback(info);
            }
        }
    }

    public final long getTimestamp() {
        return System.currentTimeMillis();
    }

    public final int getReceiveMtu(BluetoothDevice device) {
        return deviceStatusManager.getMaxReceiveMtu(device);
    }

    private int getCommunicationMtu(BluetoothDevice device) {
        return deviceStatusManager.getMaxCommunicationMtu(device);
    }

    /**
     * Returns the first queued send with the same opcode, sequence number and device. A null
     * packet or no match gives null.
     */
    public final SendDataInfo findSendInfo(BluetoothDevice device, BasePacket packet) {
        if (null == packet) return null;
        for (SendDataInfo sendInfo : sendQueue) {
            if (sendInfo.getOpCode() == packet.getOpCode() && sendInfo.getSn() == packet.getOpCodeSn()
                    && BluetoothUtil.deviceEquals(sendInfo.getDevice(), device)) {
                return sendInfo;
            }
        }
        return null;
    }

    private void handleCommand(BluetoothDevice device, CommandBase command) {
        if (device == null || command == null || listener == null) return;
        JL_Log.d(TAG, "RX", "device : " + device + ", " + command);
        if (!command.isResponseCmd()) {
            // Only non-reply commands are deduplicated: one equal to the previous command is
            // logged and dropped. Replies always reach the listener and never replace lastCommand.
            if (command.equals(lastCommand)) {
                JL_Log.w(TAG, "RX", "Same as the previous command, skip this commands. " +
                        "opCode : " + CommonUtil.formatInt(command.getId()) +
                        ", sn : " + CommonUtil.formatInt(command.getOpCodeSn()));
                return;
            } else {
                lastCommand = command;
            }
        }
        listener.onReceivedCommand(device, command);
    }

    public final void postError(SendDataInfo info, BaseError error) {
        if (info == null || error == null) return;
        // The error is stamped with the send's opcode and sequence number, then logged and posted
        // to the main thread together with both callbacks.
        error.setOpCode(info.getOpCode()).setSn(info.getSn());
        JL_Log.w(TAG, "callError", "device : " + info.getDevice() + ", " + error);
        CommandCallback callback = info.getCallback();
        RcspCommandCallback rcspCommandCallback = info.getRcspCmdCallback();
        mainHandler.post(new h_2(this, rcspCommandCallback, info, error, callback, 1));
    }

    /**
     * Notifies in a fixed order, skipping any that are null: the RCSP callback with the device,
     * then the plain callback, then the listener.
     */
    public final void dispatchError(RcspCommandCallback rcspCommandCallback, SendDataInfo info, BaseError error, CommandCallback callback) {
        if (rcspCommandCallback != null) {
            rcspCommandCallback.onErrCode(info.getDevice(), error);
        }
        if (callback != null) {
            callback.onErrCode(error);
        }
        if (listener != null) {
            listener.onError(info.getDevice(), error);
        }
    }

    private void dispatchCommandCallback(SendDataInfo info) {
        if (info == null) return;
        CommandCallback callback = info.getCallback();
        RcspCommandCallback rcspCommandCallback = info.getRcspCmdCallback();
        boolean isNeedCallbackInMain = info.getOpCode() != 52; //直接回调，不抛到主线程
        JL_Log.d(TAG, "callbackCmd", "isNeedCallbackInMain : " + isNeedCallbackInMain);
        Runnable runnable = new f1_2(callback, info, rcspCommandCallback, 10);
        if (isNeedCallbackInMain) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Calls the plain callback with the reply command first, then the RCSP callback with device
     * and command; either may be null.
     */
    public static void invokeCommandCallbacks(CommandCallback callback, SendDataInfo info, RcspCommandCallback rcspCommandCallback) {
        JL_Log.d(TAG, "callbackCmd", "callback");
        if (callback != null) {
            callback.onCommandResponse(info.getCommand());
        }
        if (rcspCommandCallback != null) {
            rcspCommandCallback.onCommandResponse(info.getDevice(), info.getCommand());
        }
    }

    public final int makeMessageKey(SendDataInfo info) {
        if (info == null) {
            return Integer.MAX_VALUE;
        } else {
            // Packs the sequence number into the high 16 bits and the opcode into the low bits,
            // giving each send its own timeout message. For example, sn 5 with opcode 0x0B gives
            // 0x5000B (327691). A null info uses Integer.MAX_VALUE.
            return (info.getSn() << 16) | info.getOpCode();
        }
    }

    /**
     * Scheduled on workerHandler by sendCommand. It runs only if no reply has removed its message
     * first.
     */
    public class TimeOutCheck implements Runnable {
        public final SendDataInfo sendInfo;

        public TimeOutCheck(SendDataInfo sendInfo) {
            this.sendInfo = sendInfo;
            // Overwrites the send time stamped in sendCommand with the moment the timer is
            // created.
            this.sendInfo.setSendTime(getTimestamp());
        }

        @Override
        public void run() {
            if(sendInfo == null) return;
            BasePacket basePacket = sendInfo.getBasePacket();
            // Without a base packet the check returns without resending or failing the command.
            if(basePacket == null) return;
            BluetoothDevice device = sendInfo.getDevice();
            int op = basePacket.getOpCode();
            int sn = basePacket.getOpCodeSn();
            int reSendCount = sendInfo.getReSendCount();
            JL_Log.w(TAG, "TimeOutCheck", CommonUtil.formatString("Waiting for reply command timeout.\n" +
                    "device : %s, op : %s, sn : %s, reSendCount : %d.", device, CommonUtil.formatInt(op),
                    CommonUtil.formatInt(sn), reSendCount));
            if (reSendCount < 3) { //小于最大尝试次数，再次发送该命令
                // With reSendCount at 0, 1 and 2 the command is re-posted through addSendData.
                // Counting the first write, a command can be sent up to four times.
                sendInfo.setReSendCount(reSendCount + 1);
                addSendData(sendInfo);
            } else {
                // On the timeout after the third resend the send leaves both sendQueue and
                // CommandHelper, and its callbacks receive error 12295.
                sendQueue.remove(sendInfo);
                CommandHelper.getInstance().removeCommandBase(device, op, sn);
                postError(sendInfo, new BaseError(3, 12295));
            }
        }
    }
}
