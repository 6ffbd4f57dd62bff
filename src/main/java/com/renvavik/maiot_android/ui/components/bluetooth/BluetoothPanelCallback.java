/*
 * Replays a BluetoothComposables.DeviceItem call with the device, connection and scanning flags
 * and two callbacks captured at construction, using the composer passed to invoke.
 */
package com.renvavik.maiot_android.ui.components.bluetooth;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;

import d8.p_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BluetoothPanelCallback implements Function2 {
    public final BluetoothDevice connect;
    public final boolean isConnected;
    public final boolean isScanning;
    /**
     * A boolean forwarded unchanged as DeviceItem's fourth argument.
     */
    public final boolean pulseFraction;
    public final Function0 repositionScroll;
    public final Function0 fileName;

    /**
     * The trailing changed argument is accepted but not stored; invoke always passes d0_2.x(1)
     * instead.
     */
    public BluetoothPanelCallback(BluetoothDevice connect, boolean isConnected, boolean isScanning, boolean pulseFraction, Function0 repositionScroll, Function0 fileName, int changed) {
        this.connect = connect;
        this.isConnected = isConnected;
        this.isScanning = isScanning;
        this.pulseFraction = pulseFraction;
        this.repositionScroll = repositionScroll;
        this.fileName = fileName;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be an Integer; its value is not used.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int changedFlags = d0_2.x(1);
        BluetoothComposables.DeviceItem(this.connect, this.isConnected, this.isScanning, this.pulseFraction, this.repositionScroll, this.fileName, composer, changedFlags);
        return p_2.a;
    }
}
