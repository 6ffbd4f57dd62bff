/*
 * Captures a title, a click callback, a Modifier and two long colour values, and draws clickableText
 * with them when invoked with a composer.
 */
package com.renvavik.maiot_android.ui.components.layouts;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ColoredComposableLambda implements Function2 {
    public final long $containerColor;
    public final long $contentColor;
    public final String $title;
    public final Modifier $modifier;
    public final Function0 $onClick;

    /**
     * changedFlags is not stored; invoke always passes the fixed d0_2.x(24577) in its place.
     */
    public ColoredComposableLambda(String title, Function0 onClick, Modifier modifier, long containerColor, long contentColor, int changedFlags) {
        this.$title = title;
        this.$onClick = onClick;
        this.$modifier = modifier;
        this.$containerColor = containerColor;
        this.$contentColor = contentColor;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The colours stay raw longs and are passed through unchanged, so how they are packed is
        // settled between the caller and clickableText.
        AuthLayoutsKt.Text(this.$title, this.$onClick, this.$modifier, this.$containerColor, this.$contentColor, composer, d0_2.x(24577));
        return d8.p_2.a;
    }
}
