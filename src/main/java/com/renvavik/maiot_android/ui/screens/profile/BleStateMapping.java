/*
 * Builds a table sized to BleConnectionState's constant count in which only slot 1 holds 1 and
 * every other slot stays 0.
 */
package com.renvavik.maiot_android.ui.screens.profile;

import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleConnectionState;

public abstract class BleStateMapping {
    public static final int[] $SwitchMap$com$renvavik$maiot_android$ui$viewmodel$products$ble$BleConnectionState;

    static {
        int[] iArr = new int[BleConnectionState.values().length];
        // The caught NoSuchFieldError lets class loading finish if IDLE is missing at run time.
        try {
            BleConnectionState state = BleConnectionState.IDLE;
            // slot 1 is the ordinal of IDLE
            iArr[1] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$renvavik$maiot_android$ui$viewmodel$products$ble$BleConnectionState = iArr;
    }
}
