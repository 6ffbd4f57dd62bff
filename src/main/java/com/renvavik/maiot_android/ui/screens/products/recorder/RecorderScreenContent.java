/*
 * Keeps every input of RecorderScreenKt.FileDownloadList so the composable can be replayed with a
 * composer that is only known at invoke time. invoke forwards the fields in the order the
 * constructor received them. It then adds d0_2.x(1) and d0_2.x(flags) as the final two arguments.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RecorderScreenContent implements Function2 {
    public final List items;
    public final boolean enabled;
    public final Map map;
    public final float value;
    public final Function1 onUpdate;
    public final Function1 onChange;
    public final Function0 onClick;
    public final Set set;
    public final Function1 onRemove;
    public final Function1 onSelect;
    public final int flags;
    public final Function0 onDismiss;
    public final String name;
    public final boolean flag;
    public final String text;

    /**
     * changedFlags is not stored, and only flags reaches invoke. The parameter order here mirrors
     * the call in invoke, so a parameter added to FileDownloadList has to be threaded through both
     * places in the same position.
     */
    public RecorderScreenContent(List items, boolean flag, String text, float value, Map map, Set set, String name, boolean enabled, Function1 onChange, Function1 onSelect, Function1 onRemove, Function1 onUpdate, Function0 onClick, Function0 onDismiss, int changedFlags, int flags) {
        this.items = items;
        this.flag = flag;
        this.text = text;
        this.value = value;
        this.map = map;
        this.set = set;
        this.name = name;
        this.enabled = enabled;
        this.onChange = onChange;
        this.onSelect = onSelect;
        this.onRemove = onRemove;
        this.onUpdate = onUpdate;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).getClass();
        // The Integer cast on changed throws ClassCastException for a non-Integer value and
        // otherwise discards it.
        RecorderScreenKt.FileDownloadList(this.items, this.flag, this.text, this.value, this.map, this.set, this.name, this.enabled, this.onChange, this.onSelect, this.onRemove, this.onUpdate, this.onClick, this.onDismiss, (Composer) composer, d0_2.x(1), d0_2.x(this.flags));
        return Unit.INSTANCE;
    }
}
