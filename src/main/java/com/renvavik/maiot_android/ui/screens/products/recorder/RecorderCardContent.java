/*
 * A composable lambda that captures every argument of RecorderScreenKt.ConnectionBanner and
 * repeats that call when invoked, so the banner can be recomposed later from the same inputs. The
 * incoming int is only checked for being an Integer. The flags actually passed always come from
 * d0_2.x applied to the fixed constant 100663297, never from the caller.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RecorderCardContent implements Function2 {
    public final boolean enabled;
    public final int maxLines;
    public final String label;
    public final boolean selected;
    public final String hint;
    public final String subtitle;
    public final boolean loading;
    public final Function0 onClick;
    public final androidx.compose.ui.Modifier modifier;

    public RecorderCardContent(boolean z, int i, String str, boolean z2, String str2, String str3, boolean z3, Function0 function0, androidx.compose.ui.Modifier rVar, int i2) {
        this.enabled = z;
        this.maxLines = i;
        this.label = str;
        this.selected = z2;
        this.hint = str2;
        this.subtitle = str3;
        this.loading = z3;
        this.onClick = function0;
        this.modifier = rVar;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int iUpdateChangedFlags = androidx.compose.runtime.d0_2.x(100663297);
        RecorderScreenKt.ConnectionBanner(this.enabled, this.maxLines, this.label, this.selected, this.hint, this.subtitle, this.loading, this.onClick, this.modifier, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
