/*
 * Replays one of two list composables with a stored item list, selected index and selection
 * callback. Kind 0 uses RecorderScreenKt.TabRow, and any other kind uses OptionRow.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RecorderListContent3 implements Function2 {
    public final int kind;
    public final List items;
    public final int index;
    public final Function1 onSelect;

    /**
     * changedFlags is not kept. Each branch uses its own fixed constant in invoke instead.
     */
    public RecorderListContent3(List items, int index, Function1 onSelect, int changedFlags, int kind) {
        this.kind = kind;
        this.items = items;
        this.index = index;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        Composer currentComposer = (Composer) composer;
        ((Integer) changed).getClass();
        switch (kind) {
            case 0:
                // TabRow receives d0_2.x(385), while OptionRow below receives d0_2.x(1). The list,
                // index and callback are passed unchanged in both branches.
                RecorderScreenKt.TabRow(this.items, this.index, this.onSelect, currentComposer, d0_2.x(385));
                return Unit.INSTANCE;
            default:
                RecorderScreenKt.OptionRow(this.items, this.index, this.onSelect, currentComposer, d0_2.x(1));
                return Unit.INSTANCE;
        }
    }
}
