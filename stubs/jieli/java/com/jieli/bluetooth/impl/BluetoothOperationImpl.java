/* Stand-in for the JieLi RCSP SDK: the state of the Bluetooth link the SDK holds (the GATT client of the connected device). */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothGatt;

public class BluetoothOperationImpl {
    volatile boolean connecting;
    volatile BluetoothGatt gatt;

    public boolean isConnecting() { return connecting; }

    public BluetoothGatt getConnectedBluetoothGatt() { return gatt; }
}
