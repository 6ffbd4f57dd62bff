/*
 * Captures the ten arguments of a simple input field and, when invoked with a composer, passes
 * them in order to ic.a. The flag word given to ic.a is always d0_2.x(1), the same for every
 * invocation.
 */
package com.renvavik.maiot_android.ui.components.inputs;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.google.android.gms.internal.mlkit_common.ic;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SimpleInputContent implements Function2 {
    public final String value;
    public final Function1 onValueChange;
    public final Modifier modifier;
    public final boolean enabled;
    public final boolean readOnly;
    public final String placeholder;
    public final boolean isError;
    public final boolean singleLine;
    public final int maxLines;
    /**
     * Never called here; invoke only hands it to ic.a as the last value before the composer.
     */
    public final Function0 onDone;

    public SimpleInputContent(String value, Function1 onValueChange, Modifier modifier, boolean enabled, boolean readOnly,
            String placeholder, boolean isError, boolean singleLine, int maxLines, Function0 onDone, int changed) {
        this.value = value;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.placeholder = placeholder;
        this.isError = isError;
        this.singleLine = singleLine;
        this.maxLines = maxLines;
        this.onDone = onDone;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        ic.a(this.value, this.onValueChange, this.modifier, this.enabled, this.readOnly, this.placeholder, this.isError,
                this.singleLine, this.maxLines, this.onDone, composer, d0_2.x(1), 0, 0);
        return d8.p_2.a;
    }
}
