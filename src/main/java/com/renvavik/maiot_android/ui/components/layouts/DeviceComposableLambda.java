/*
 * Stores the arguments for either a checkbox toggle (variant 0) or the device status text (variant
 * 1) and forwards them, with the composer, when invoked. $clickableText and $second change meaning
 * by variant: a callback and a u_2 for the toggle, and a DeviceUiState and an Integer for the
 * status text.
 */
package com.renvavik.maiot_android.ui.components.layouts;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.renvavik.maiot_android.ui.screens.device.DirectBurnScreensKt;
import com.renvavik.maiot_android.ui.viewmodel.device.DeviceUiState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DeviceComposableLambda implements Function2 {
    public final int $variant;
    public final Object $second;
    public final int $$changed;
    public final Object $clickableText;
    public final boolean $enabled;

    public DeviceComposableLambda(boolean enabled, Function1 onCheckedChange, Modifier modifier, int changed) {
        this.$variant = 0;
        this.$enabled = enabled;
        this.$clickableText = onCheckedChange;
        this.$second = modifier;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The test is != 1, not == 0, so every variant other than 1 draws toggleCheckbox; both
        // branches pass $$changed | 1 to d0_2.x, so 6 becomes 7.
        if (this.$variant != 1) {
            Composer composer = (Composer) composerArg;
            ((Integer) changedArg).intValue();
            AuthLayoutsKt.toggleCheckbox(this.$enabled, (Function1) this.$clickableText, (Modifier) this.$second, composer, d0_2.x(this.$$changed | 1));
            return d8.p_2.a;
        }
        Composer composer2 = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The Integer is passed boxed as stored, so a null value reaches DeviceStatusText without
        // being unboxed.
        DirectBurnScreensKt.DeviceStatusText((DeviceUiState) this.$clickableText, this.$enabled, (Integer) this.$second, composer2, d0_2.x(this.$$changed | 1));
        return d8.p_2.a;
    }

    public DeviceComposableLambda(DeviceUiState deviceUiState, boolean enabled, Integer value, int changed) {
        this.$variant = 1;
        this.$clickableText = deviceUiState;
        this.$enabled = enabled;
        this.$second = value;
        this.$$changed = changed;
    }
}
