/*
 * Holds an icon and a packed long tint and, when invoked with a composer, passes both to ec.a with
 * flags from d0_2.x(49), returning d8.p_2.a.
 */
package com.renvavik.maiot_android.ui.components.dialogs;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.google.android.gms.internal.mlkit_common.ec;

import kotlin.jvm.functions.Function2;

public final class IconPainterContent implements Function2 {
    public final ImageVector icon;
    public final long tint;

    public IconPainterContent(ImageVector icon, long tint, int changed) {
        this.icon = icon;
        this.tint = tint;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        ec.a(this.icon, this.tint, composer, d0_2.x(49));
        return d8.p_2.a;
    }
}
