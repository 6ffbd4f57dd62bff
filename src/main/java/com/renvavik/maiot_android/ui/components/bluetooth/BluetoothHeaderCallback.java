/*
 * Wraps a BluetoothComposables.drawSignalIndicator call as a two-argument composable lambda,
 * passing the stored kind and scanning flag with the composer it receives.
 */
package com.renvavik.maiot_android.ui.components.bluetooth;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;

import d8.p_2;

import kotlin.jvm.functions.Function2;

public final class BluetoothHeaderCallback implements Function2 {
    public final int kind;
    public final int changed;
    public final boolean scanning;

    public BluetoothHeaderCallback(int kind, boolean scanning, int changed) {
        this.kind = kind;
        this.scanning = scanning;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The incoming Integer is only unboxed; the flags come from the stored changed value with
        // bit 1 set, passed through d0_2.x.
        int changedFlags = d0_2.x(this.changed | 1);
        BluetoothComposables.drawSignalIndicator(this.kind, this.scanning, composer, changedFlags);
        return p_2.a;
    }
}
