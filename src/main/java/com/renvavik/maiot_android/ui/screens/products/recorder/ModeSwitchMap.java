/*
 * Maps each ConnectMode ordinal to a small case number, 1 for DISCOVERY_AND_CONNECT and 2 for
 * CONNECT_EXISTING, so a switch can branch on those numbers.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import com.renvavik.maiot_android.utils.BluetoothOperation;

// Ordinal lookup table for switch statements over ConnectMode.
public abstract class ModeSwitchMap {
    public static final int[] $SwitchMap$com$renvavik$maiot_android$utils$ConnectMode;

    static {
        // Entries for any other mode stay 0.
        int[] is = new int[BluetoothOperation.values().length];
        try {
            is[BluetoothOperation.DISCOVERY_AND_CONNECT.ordinal()] = 1;
        } catch (NoSuchFieldError e1) {}
        try {
            is[BluetoothOperation.CONNECT_ONLY.ordinal()] = 2;
        } catch (NoSuchFieldError e1) {}
        $SwitchMap$com$renvavik$maiot_android$utils$ConnectMode = is;
    }
}
