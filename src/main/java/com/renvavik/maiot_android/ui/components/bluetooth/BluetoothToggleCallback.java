/*
 * Packages a BluetoothComposables.ConnectButton call as a composable lambda, replaying the three
 * stored flags and the fileName callback.
 */
package com.renvavik.maiot_android.ui.components.bluetooth;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;

import d8.p_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BluetoothToggleCallback implements Function2 {
    /**
     * Zero-argument callback passed to ConnectButton as its fourth argument.
     */
    public final Function0 fileName;
    public final boolean isConnected;
    public final boolean isScanning;
    /**
     * A boolean forwarded unchanged as ConnectButton's third argument.
     */
    public final boolean pulseFraction;
    /**
     * An int holding the caller's changed bits, which invoke ORs with 1 before passing them
     * through d0_2.x.
     */
    public final int repositionScroll;

    public BluetoothToggleCallback(boolean isConnected, boolean isScanning, boolean pulseFraction, Function0 fileName, int repositionScroll) {
        this.isConnected = isConnected;
        this.isScanning = isScanning;
        this.pulseFraction = pulseFraction;
        this.fileName = fileName;
        this.repositionScroll = repositionScroll;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int changedFlags = d0_2.x(this.repositionScroll | 1);
        BluetoothComposables.ConnectButton(this.isConnected, this.isScanning, this.pulseFraction, this.fileName, composer, changedFlags);
        return p_2.a;
    }
}
