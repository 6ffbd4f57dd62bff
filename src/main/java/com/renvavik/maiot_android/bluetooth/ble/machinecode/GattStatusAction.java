/*
 * The message is built at invoke time by string concatenation, so status 133 with index 3 yields
 * that case's prefix followed by status=133. The client's callbacks are looked up only when the
 * action runs.
 */
package com.renvavik.maiot_android.bluetooth.ble.machinecode;

import kotlin.jvm.functions.Function0;

// Reports a failed GATT or scan step together with its status code.
public final class GattStatusAction implements Function0 {
    public final int caseIndex;
    public final MachineCodeBleClient client;
    public final int status;

    public GattStatusAction(MachineCodeBleClient client, int status, int index) {
        this.caseIndex = index;
        this.client = client;
        this.status = status;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                this.client.callbacks.reportError("服务发现失败：status=" + this.status);
                break;
            case 1:
                this.client.callbacks.reportError("通知通道订阅失败：status=" + this.status);
                break;
            case 2:
                this.client.callbacks.reportError("机器码请求写入失败：status=" + this.status);
                break;
            // A connection failure first clears the connected flag and then reports, so listeners
            // see the state change before the error.
            case 3:
                this.client.callbacks.setConnected(false);
                this.client.callbacks.reportError("GATT 连接失败：status=" + this.status);
                break;
            // Any index other than 0 to 3 treats status as a scan error code and stops scanning
            // before reporting.
            default:
                this.client.callbacks.setScanning(false);
                this.client.callbacks.reportError("BLE 扫描失败：errorCode=" + this.status);
                break;
        }
        return d8.p_2.a;
    }
}
