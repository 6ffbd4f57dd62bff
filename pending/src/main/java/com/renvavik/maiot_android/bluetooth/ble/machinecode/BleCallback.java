/*
 * Receiver contract for BLE client events: incoming bytes, connection, scanning, readiness and
 * error reports.
 */
package com.renvavik.maiot_android.bluetooth.ble.machinecode;

public interface BleCallback {
    void onDataReceived(byte[] data);

    void onDisconnected();

    void onReady();

    void reportError(String message);

    void reportErrorCode(String message, int code);

    void setConnected(boolean connected);

    void setScanning(boolean scanning);
}
