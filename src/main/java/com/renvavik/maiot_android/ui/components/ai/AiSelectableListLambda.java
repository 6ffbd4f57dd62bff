/*
 * Replays a call to AiContentComposables.AnnotatedTranscript with a stored list, selected index
 * and Function1 callback whenever it is invoked with an n_2 and an Integer.
 */
package com.renvavik.maiot_android.ui.components.ai;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AiSelectableListLambda implements Function2 {
    public final List items;
    public final int selectedIndex;
    public final Function1 onSelect;
    public final int changed;

    public AiSelectableListLambda(List items, int selectedIndex, Function1 onSelect, int changed) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.onSelect = onSelect;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // changed | 1 keeps every stored bit and sets bit 0, so 8 becomes 9 before it reaches
        // d0_2.x.
        AiContentComposables.AnnotatedTranscript(this.items, this.selectedIndex, this.onSelect, composer, d0_2.x(this.changed | 1));
        return d8.p_2.a;
    }
}
