/*
 * Picks between RecorderScreenKt.MessageWithIcon for kind 0 and dc.a for any other kind. Both
 * receive the stored title and subtitle, the composer, and a value built from the stored flags.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;

import com.google.android.gms.internal.mlkit_vision_barcode.dc;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecorderLabelContent implements Function2 {
    public final int kind;
    public final String title;
    public final String subtitle;
    public final int flags;

    /**
     * The argument order is flags first and then kind, unlike the order in which the fields are
     * declared.
     */
    public RecorderLabelContent(int flags, int kind, String title, String subtitle) {
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        Composer currentComposer = (Composer) composer;
        ((Integer) changed).getClass();
        switch (kind) {
            case 0:
                // Both branches OR 1 into the stored flags before d0_2.x. For example, flags 4
                // becomes 5 and flags 1 stays 1.
                RecorderScreenKt.MessageWithIcon(this.title, this.subtitle, currentComposer, d0_2.x(this.flags | 1));
                return Unit.INSTANCE;
            default:
                int updatedFlags = d0_2.x(this.flags | 1);
                dc.a(this.title, this.subtitle, currentComposer, updatedFlags);
                return Unit.INSTANCE;
        }
    }
}
