/*
 * A composable lambda that stores the arguments of RecorderScreenKt.HeaderContent and repeats that
 * call when invoked, so the header can be recomposed with the same enabled flag, click handler,
 * label and modifier.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RecorderSectionContent implements Function2 {
    public final boolean enabled;
    public final Function0 onClick;
    public final String label;
    public final androidx.compose.ui.Modifier modifier;
    public final int flags;

    public RecorderSectionContent(int i, androidx.compose.ui.Modifier rVar, String str, Function0 function0, boolean z) {
        this.enabled = z;
        this.onClick = function0;
        this.label = str;
        this.modifier = rVar;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The stored flags always get bit 0 set before d0_2.x, so flags 6 becomes 7.
        int iUpdateChangedFlags = androidx.compose.runtime.d0_2.x(this.flags | 1);
        RecorderScreenKt.HeaderContent(this.enabled, this.onClick, this.label, modifier, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
