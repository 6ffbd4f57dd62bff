/*
 * Replays a BluetoothComposables.RadarRing call with two stored floats as a composable lambda.
 */
package com.renvavik.maiot_android.ui.components.bluetooth;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;

import d8.p_2;

import kotlin.jvm.functions.Function2;

public final class BluetoothSpacingCallback implements Function2 {
    public final float endPadding;
    public final float pulseFraction;

    /**
     * changed is not stored; invoke always hands d0_2.x the constant 1.
     */
    public BluetoothSpacingCallback(int changed, float endPadding, float pulseFraction) {
        this.endPadding = endPadding;
        this.pulseFraction = pulseFraction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int changedFlags = d0_2.x(1);
        // Both floats are passed by position, endPadding first, in the order the constructor
        // received them.
        BluetoothComposables.RadarRing(this.endPadding, this.pulseFraction, composer, changedFlags);
        return p_2.a;
    }
}
