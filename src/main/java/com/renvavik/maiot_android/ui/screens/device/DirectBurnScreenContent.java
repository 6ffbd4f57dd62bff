/*
 * Compose content lambda that calls DirectBurnScreensKt.ActionPanel again with the presentation,
 * title resource, retry and close callbacks, enabled flag and modifier captured at construction.
 */
package com.renvavik.maiot_android.ui.screens.device;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import d8.p_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DirectBurnScreenContent implements Function2 {
    public final boolean $enabled;
    public final Function0 $onClose;
    public final Function0 $onRetry;
    public final Integer $titleRes;
    public final Modifier $modifier;
    public final DirectBurnConnectionPresentation $presentation;
    public final int $$changed;

    /**
     * The first Function0 is stored as the retry callback and the second as the close callback,
     * matching the order in which ActionPanel receives them.
     */
    public DirectBurnScreenContent(DirectBurnConnectionPresentation directBurnConnectionPresentation, Integer num, Function0 function0, Function0 function02, boolean z, Modifier modifier, int i) {
        this.$presentation = directBurnConnectionPresentation;
        this.$titleRes = num;
        this.$onRetry = function0;
        this.$onClose = function02;
        this.$enabled = z;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object $composer, Object $force) {
        Composer composer = (Composer) $composer;
        // The composer argument is cast to n_2, $force is not read, and the stored $$changed is
        // passed through d0_2.x with bit 1 set.
        DirectBurnScreensKt.ActionPanel(this.$presentation, this.$titleRes, this.$onRetry, this.$onClose, this.$enabled, this.$modifier, composer, d0_2.x(this.$$changed | 1));
        return p_2.a;
    }
}
