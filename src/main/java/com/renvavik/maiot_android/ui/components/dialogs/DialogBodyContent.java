/*
 * Wraps one DialogItemBase so ec.b can draw it when invoked with a composer. The one-argument
 * constructor gives kind 0, which consults the composer before drawing; the two-argument
 * constructor gives kind 1, which always draws.
 */
package com.renvavik.maiot_android.ui.components.dialogs;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;


import com.google.android.gms.internal.mlkit_common.ec;

import kotlin.jvm.functions.Function2;

public final class DialogBodyContent implements Function2 {
    public final int kind;
    public final DialogItemBase item;

    public DialogBodyContent(DialogItemBase item) {
        this.kind = 0;
        this.item = item;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        Integer changed = (Integer) obj2;
        switch (this.kind) {
            case 0: {
                int intValue = changed;
                // Skips the body when nothing relevant changed
                boolean shouldRun = (intValue & 3) != 2;
                Composer composerImpl = composer;
                // Only bit 0 of changed and shouldRun go to shouldExecute; when it returns false,
                // skipToGroupEnd runs instead of ec.b.
                if (composerImpl.shouldExecute(shouldRun, intValue & 1)) {
                    ec.b(this.item, composerImpl, 0);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return d8.p_2.a;
            }
            default:
                // No skip check on this path: ec.b always runs, with flags d0_2.x(1).
                changed.intValue();
                ec.b(this.item, composer, d0_2.x(1));
                return d8.p_2.a;
        }
    }

    public DialogBodyContent(DialogItemBase item, int changed) {
        this.kind = 1;
        this.item = item;
    }
}
