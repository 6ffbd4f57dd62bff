/*
 * Captures a dialog's visibility, title, message, button texts and confirm and dismiss callbacks
 * once at construction, then forwards them on every invocation to one of two renderers. The kind
 * field picks the renderer: 0 sends the call to cc.a and anything else to dc.a, both with
 * identical argument lists.
 */
package com.renvavik.maiot_android.ui.components.dialogs;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;

import com.google.android.gms.internal.mlkit_common.cc;
import com.google.android.gms.internal.mlkit_common.dc;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AlertDialogContent implements Function2 {
    public final int kind;
    public final boolean visible;
    public final String title;
    public final String message;
    public final String confirmText;
    public final String dismissText;
    public final Function1 onConfirm;
    public final Function0 onDismiss;

    public AlertDialogContent(boolean visible, String title, String message, String confirmText, String dismissText,
            Function1 onConfirm, Function0 onDismiss, int changed, int kind) {
        this.kind = kind;
        this.visible = visible;
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.dismissText = dismissText;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                // The first argument must be an n_2 or the cast throws ClassCastException; the
                // second must be a non-null Integer, though its value is read and discarded.
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Flags come from a fixed constant run through d0_2.x, so they are the same on
                // every call.
                cc.a(this.visible, this.title, this.message, this.confirmText, this.dismissText, this.onConfirm,
                        this.onDismiss, composer, d0_2.x(1572865));
                break;
            }
            // Reached for every kind other than 0, including negative values.
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                dc.a(this.visible, this.title, this.message, this.confirmText, this.dismissText, this.onConfirm,
                        this.onDismiss, composer, d0_2.x(1572865));
                break;
            }
        }
        return d8.p_2.a;
    }
}
