/* Stand-in for the JieLi RCSP SDK: Bluetooth helpers. */
package com.jieli.bluetooth.utils;

import android.bluetooth.BluetoothDevice;

public final class BluetoothUtil {
    private BluetoothUtil() {}

    /** Same device: both null, or the same address. */
    public static boolean deviceEquals(BluetoothDevice a, BluetoothDevice b) {
        if (a == null || b == null) return a == b;
        return a.getAddress().equals(b.getAddress());
    }
}
