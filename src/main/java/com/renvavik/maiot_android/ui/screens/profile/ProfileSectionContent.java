/*
 * Holds the arguments of one ProfileInfoRow call and makes that call again when invoked with a
 * Composer, so the row is redrawn with the same title, value, color, click handler and defaults.
 */
package com.renvavik.maiot_android.ui.screens.profile;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProfileSectionContent implements Function2 {
    public final String title;
    public final String value;
    public final long color;
    public final Function0 onClick;
    public final int changed;
    public final int defaults;

    public ProfileSectionContent(String title, String value, long color, Function0 onClick, int changed, int defaults) {
        this.title = title;
        this.value = value;
        this.color = color;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The flags come from the stored changed value with its low bit forced on, passed through
        // d0_2.x. The second invoke argument plays no part.
        int updatedChanged = androidx.compose.runtime.d0_2.x(this.changed | 1);
        BleTestScreenKt.ProfileInfoRow(this.title, this.value, this.color, this.onClick, composer, updatedChanged, this.defaults);
        return Unit.INSTANCE;
    }
}
