/*
 * Deferred action with no arguments. When invoked, it sends one fixed status change or error
 * message to the MachineCodeBleClient's callbacks object. The constructor fixes which case runs.
 * invoke reads client.callbacks only at call time, so whichever callbacks are in place then
 * receive it. Every path returns the same d8.p_2.a value.
 */
package com.renvavik.maiot_android.bluetooth.ble.machinecode;

import kotlin.jvm.functions.Function0;

// Forwards a fixed status change, chosen by caseIndex, to the client's callbacks.
public final class BleStatusAction implements Function0 {
    /**
     * Selects the branch in invoke. Indexes 0 to 19 are listed, and any other value, negative ones
     * included, falls to the default.
     */
    public final int caseIndex;
    public final MachineCodeBleClient client;

    public BleStatusAction(MachineCodeBleClient client, int index) {
        this.caseIndex = index;
        this.client = client;
    }

    @Override
    public final Object invoke() {
        // Cases 0 and 5 turn scanning on and off, 8 and 11 signal disconnect and readiness, and 18
        // sets connected. The rest report fixed messages about permissions, GATT refusals, MTU and
        // channel problems. Each case makes exactly one callback call.
        switch (this.caseIndex) {
            case 0:
                this.client.callbacks.setScanning(true);
                break;
            case 1:
                this.client.callbacks.reportError("缺少 BLE 扫描权限");
                break;
            case 2:
                this.client.callbacks.reportError("无法取得 BLE 设备");
                break;
            case 3:
                this.client.callbacks.reportError("Android 未能创建 BLE GATT");
                break;
            case 4:
                this.client.callbacks.reportError("缺少 BLE 连接权限");
                break;
            case 5:
                this.client.callbacks.setScanning(false);
                break;
            case 6:
                this.client.callbacks.reportError("通知通道尚未准备完成");
                break;
            case 7:
                this.client.callbacks.reportError("设备写入通道不支持写入");
                break;
            case 8:
                this.client.callbacks.onDisconnected();
                break;
            case 9:
                this.client.callbacks.reportError("Android GATT 拒绝机器码读取请求");
                break;
            case 10:
                this.client.callbacks.reportError("蓝牙不可用或尚未开启");
                break;
            case 11:
                this.client.callbacks.onReady();
                break;
            case 12:
                this.client.callbacks.reportError("MTU 协商失败，无法读取完整机器码");
                break;
            case 13:
                this.client.callbacks.reportError("Android GATT 拒绝服务发现请求");
                break;
            case 14:
                this.client.callbacks.reportError("设备蓝牙服务与识别通道不一致");
                break;
            case 15:
                this.client.callbacks.reportError("设备通知通道不支持通知");
                break;
            case 16:
                this.client.callbacks.reportError("Android GATT 拒绝启用通知");
                break;
            case 17:
                this.client.callbacks.reportError("无法订阅机器码通知通道");
                break;
            case 18:
                this.client.callbacks.setConnected(true);
                break;
            case 19:
                this.client.callbacks.reportError("MTU 请求未受理，无法读取完整机器码");
                break;
            // Reached for index 20 or any unlisted value such as -1, and always clears the
            // connected flag.
            default:
                this.client.callbacks.setConnected(false);
                break;
        }
        return d8.p_2.a;
    }
}
