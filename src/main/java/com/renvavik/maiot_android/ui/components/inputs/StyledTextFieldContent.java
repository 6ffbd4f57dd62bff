/*
 * Captures the arguments of a styled text field, including focus, IME and clear callbacks and an
 * int keyboardType, and replays them into gc.c whenever invoked with a composer. Values go through
 * in declaration order, then the composer, one flag word and defaults. Unlike TextFieldContent
 * there is only one changed word, and no captured value is ever altered.
 */
package com.renvavik.maiot_android.ui.components.inputs;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.google.android.gms.internal.mlkit_common.gc;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StyledTextFieldContent implements Function2 {
    public final String value;
    public final Function1 onValueChange;
    public final Modifier modifier;
    public final String label;
    public final boolean enabled;
    public final boolean readOnly;
    public final int maxLines;
    public final String placeholder;
    public final Function1 onFocusChanged;
    public final Function1 onImeAction;
    /**
     * A plain int handed to gc.c unchanged; no range is checked here.
     */
    public final int keyboardType;
    public final Function0 onClear;
    public final int changed;
    public final int defaults;

    public StyledTextFieldContent(String value, Function1 onValueChange, Modifier modifier, String label, boolean enabled,
            boolean readOnly, int maxLines, String placeholder, Function1 onFocusChanged, Function1 onImeAction,
            int keyboardType, Function0 onClear, int changed, int defaults) {
        this.value = value;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.label = label;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.maxLines = maxLines;
        this.placeholder = placeholder;
        this.onFocusChanged = onFocusChanged;
        this.onImeAction = onImeAction;
        this.keyboardType = keyboardType;
        this.onClear = onClear;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is forced on before d0_2.x: changed 0 becomes 1, 4 becomes 5, 5 stays 5.
        int flags = d0_2.x(this.changed | 1);
        // defaults goes through raw, without d0_2.x.
        gc.c(this.value, this.onValueChange, this.modifier, this.label, this.enabled, this.readOnly, this.maxLines,
                this.placeholder, this.onFocusChanged, this.onImeAction, this.keyboardType, this.onClear, composer,
                flags, this.defaults);
        return d8.p_2.a;
    }
}
