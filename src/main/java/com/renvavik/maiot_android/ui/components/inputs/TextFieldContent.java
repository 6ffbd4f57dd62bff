/*
 * Snapshot of every argument of a text field call, taken at construction and replayed into fc.a
 * each time the object is invoked with a composer. Values are passed in declaration order,
 * followed by the composer and three int words: changed and changed1 after d0_2.x, and defaults
 * untouched. Nothing is checked or altered on the way, so nulls and empty strings reach fc.a
 * exactly as given.
 */
package com.renvavik.maiot_android.ui.components.inputs;

import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.input.VisualTransformation;
import androidx.compose.ui.Modifier;

import com.google.android.gms.internal.mlkit_common.fc;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextFieldContent implements Function2 {
    public final String value;
    public final Function1 onValueChange;
    public final Modifier modifier;
    public final String label;
    public final boolean enabled;
    public final boolean readOnly;
    public final String placeholder;
    public final boolean singleLine;
    public final int maxLines;
    public final KeyboardOptions keyboardOptions;
    public final KeyboardActions keyboardActions;
    public final VisualTransformation visualTransformation;
    public final Function2 trailingIcon;
    public final Function0 onClick;
    /**
     * Kept apart from the UI values because invoke treats them differently: changed gets bit 0
     * set, the other two do not.
     */
    public final int changed;
    public final int changed1;
    public final int defaults;

    public TextFieldContent(String value, Function1 onValueChange, Modifier modifier, String label, boolean enabled,
            boolean readOnly, String placeholder, boolean singleLine, int maxLines, KeyboardOptions keyboardOptions,
            KeyboardActions keyboardActions, VisualTransformation visualTransformation, Function2 trailingIcon, Function0 onClick, int changed,
            int changed1, int defaults) {
        this.value = value;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.label = label;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.placeholder = placeholder;
        this.singleLine = singleLine;
        this.maxLines = maxLines;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.visualTransformation = visualTransformation;
        this.trailingIcon = trailingIcon;
        this.onClick = onClick;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The OR forces bit 0 on before conversion: changed 6 becomes 7, while 7 stays 7.
        int flags = d0_2.x(this.changed | 1);
        // changed1 is converted as stored, with no bit forced.
        int flags1 = d0_2.x(this.changed1);
        fc.a(this.value, this.onValueChange, this.modifier, this.label, this.enabled, this.readOnly, this.placeholder,
                this.singleLine, this.maxLines, this.keyboardOptions, this.keyboardActions, this.visualTransformation,
                this.trailingIcon, this.onClick, composer, flags, flags1, this.defaults);
        return d8.p_2.a;
    }
}
