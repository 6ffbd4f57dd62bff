/*
 * Receiver contract for BLE client events: scan state, candidates, connection, readiness, incoming
 * and sent bytes, errors and close.
 */
package com.renvavik.maiot_android.bluetooth.ble.machinecode;

public interface BleCallback {
    void onScanStarted(boolean started);

    void onError(int scanError, String errorMessage);

    void onDataSent(byte[] data);

    void onScanFinished();

    void onConnectionReady();

    void onDataReceived(byte[] data);

    void onConnectionStateChanged(boolean connected);

    /** A scan candidate: its address and signal strength. */
    void reportErrorCode(String address, int rssi);

    void reportError(String message);

    void onNotificationsEnabled(boolean enabled);

    void onClosed();
}
