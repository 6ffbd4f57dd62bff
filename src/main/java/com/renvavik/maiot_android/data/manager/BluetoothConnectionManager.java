/*
 * Process-wide Bluetooth connection state kept in static fields: flows for the connected device
 * address and the connection state, plus an adapter and a context that callers assign. disconnect
 * reads the stored address, tries an HFP disconnect, then clears the address and reports
 * DISCONNECTED.
 */
package com.renvavik.maiot_android.data.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.renvavik.maiot_android.utils.AppLogger;

import app.bluetooth.HfpManager;

public abstract class BluetoothConnectionManager {

    /**
     * Both adapter and appContext start null. If either is unset when disconnect runs, the HFP
     * step is skipped but the state is still reset.
     */
    public static BluetoothAdapter adapter = null;

    public static Context appContext = null;

    public static final kotlinx.coroutines.flow.MutableStateFlow connectedDevice;

    public static final kotlinx.coroutines.flow.MutableStateFlow connectionState;

    static {
        kotlinx.coroutines.flow.MutableStateFlow deviceFlow = kotlinx.coroutines.flow.i_2.c(null);
        connectedDevice = deviceFlow;
        kotlinx.coroutines.flow.i_2.c(null);
        connectionState = kotlinx.coroutines.flow.i_2.c(ConnectionState.DISCONNECTED);
    }

    public static final void disconnect() {
        // The flow's value is cast to String, so it must hold an address or null. A null ends the
        // call with no state change.
        String address = (String) connectedDevice.getValue();
        if (address == null) {
            boolean logEnabled = AppLogger.enabled;
            AppLogger.debug("BluetoothConnectionManager", "没有已连接的设备，无需断开");
            return;
        }
        ConnectionState disconnecting = ConnectionState.DISCONNECTING;
        kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow = connectionState;
        mutableStateFlow.setValue(disconnecting);
        boolean logEnabled = AppLogger.enabled;
        AppLogger.debug("BluetoothConnectionManager", "正在断开设备: ".concat(address));
        // Failures in this block, such as getRemoteDevice rejecting a malformed address with
        // IllegalArgumentException, are logged and swallowed, so the reset below always runs.
        try {
            Context context = appContext;
            if (context != null) {
                HfpManager hfpManager = HfpManager.Companion.getInstance(context);
                BluetoothAdapter bluetoothAdapter = adapter;
                BluetoothDevice remoteDevice = bluetoothAdapter != null ? bluetoothAdapter.getRemoteDevice(address) : null;
                if (remoteDevice != null) {
                    hfpManager.disconnect(remoteDevice);
                }
            }
        } catch (Exception e) {
            boolean errorLogEnabled = AppLogger.enabled;
            ea.a_2.m("断开 HFP 连接失败: ", e.getMessage(), "BluetoothConnectionManager", null);
        }
        connectedDevice.setValue(null);
        mutableStateFlow.setValue(ConnectionState.DISCONNECTED);
        boolean doneLogEnabled = AppLogger.enabled;
        AppLogger.debug("BluetoothConnectionManager", "设备断开完成");
    }
}
