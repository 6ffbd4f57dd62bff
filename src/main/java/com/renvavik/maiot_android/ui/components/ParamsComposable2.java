/*
 * Adapts a call to DisclosureTracker.ShowInfoDialog into a Function2 that takes a composer and a
 * changed-flags number. It captures the dialog's show flag, title, message, button text and
 * dismiss callback. Both kind branches do identical work, so kind has no effect on behavior.
 */
package com.renvavik.maiot_android.ui.components;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ParamsComposable2 implements Function2 {
    public final int kind;
    public final boolean show;
    public final String title;
    public final String message;
    public final String buttonText;
    public final Function0 onDismiss;
    public final int changedFlags;

    /**
     * i is the stored changed-flags value and i2 is the kind. Both trail the dialog arguments.
     */
    public ParamsComposable2(boolean z, String str, String str2, String str3, Function0 function0, int i, int i2) {
        this.kind = i2;
        this.show = z;
        this.title = str;
        this.message = str2;
        this.buttonText = str3;
        this.onDismiss = function0;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                Number number = (Number) obj2;
                // The incoming number is only null-checked through getClass. What reaches
                // ShowInfoDialog is the stored changedFlags with bit 1 set, passed through
                // androidx.compose.runtime.d0_2.x.
                number.getClass();
                DisclosureTracker.ShowInfoDialog(this.show, this.title, this.message, this.buttonText, this.onDismiss, composer, androidx.compose.runtime.d0_2.x(this.changedFlags | 1));
                break;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                Number number2 = (Number) obj2;
                number2.getClass();
                DisclosureTracker.ShowInfoDialog(this.show, this.title, this.message, this.buttonText, this.onDismiss, composer2, androidx.compose.runtime.d0_2.x(this.changedFlags | 1));
                break;
        }
        return d8.p_2.a;
    }
}
