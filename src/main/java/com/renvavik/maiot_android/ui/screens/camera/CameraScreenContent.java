/*
 * Compose content lambda that casts the composer argument to Composer and renders ScanScreen for
 * variant 0 (onBack and onResult) or BleTestScreen for any other variant (onBack, its own view
 * model). The $force argument is not read.
 */
package com.renvavik.maiot_android.ui.screens.camera;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;

import com.renvavik.maiot_android.ui.screens.profile.BleTestScreenKt;

import d8.p_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CameraScreenContent implements Function2 {
    public final int variant;
    public final Function0 $onBack;
    public final Function1 $onResult;

    public CameraScreenContent(Function0 function0, Function1 function1, int changed, int variant) {
        this.variant = variant;
        this.$onBack = function0;
        this.$onResult = function1;
    }

    @Override
    public final Object invoke(Object $composer, Object $force) {
        Composer composer = (Composer) $composer;
        switch (variant) {
            case 0:
                // The two branches pass different fixed values to d0_2.x, 1 here and 49 for
                // BleTestScreen; neither value comes from the constructor.
                ScanScreenKtKt.ScanScreen(this.$onBack, this.$onResult, composer, d0_2.x(1));
                break;
            default:
                BleTestScreenKt.BleTestScreen(this.$onBack, null, composer, d0_2.x(49), 2); // the screen makes its own view model
                break;
        }
        return p_2.a;
    }
}
