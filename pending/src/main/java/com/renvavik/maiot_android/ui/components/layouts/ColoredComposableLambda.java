/*
 * Captures a title, a click callback, a u_2 and two long colour values, and draws clickableText
 * with them when invoked with a composer.
 */
package com.renvavik.maiot_android.ui.components.layouts;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.n_2;
import androidx.compose.ui.u_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ColoredComposableLambda implements Function2 {
    public final long $containerColor;
    public final long $contentColor;
    public final String $title;
    public final u_2 $modifier;
    public final Function0 $onClick;

    /**
     * changedFlags is not stored; invoke always passes the fixed d0_2.x(24577) in its place.
     */
    public ColoredComposableLambda(String title, Function0 onClick, u_2 modifier, long containerColor, long contentColor, int changedFlags) {
        this.$title = title;
        this.$onClick = onClick;
        this.$modifier = modifier;
        this.$containerColor = containerColor;
        this.$contentColor = contentColor;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        n_2 composer = (n_2) composerArg;
        ((Integer) changedArg).intValue();
        // The colours stay raw longs and are passed through unchanged, so how they are packed is
        // settled between the caller and clickableText.
        AuthLayoutsKt.clickableText(this.$title, this.$onClick, this.$modifier, this.$containerColor, this.$contentColor, composer, d0_2.x(24577));
        return d8.p_2.a;
    }
}
