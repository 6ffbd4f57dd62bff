/*
 * Draws a 24-unit back icon tinted with the captured colour and labelled with the common_back
 * string, but only when P returns true for the flag bits given. Otherwise it calls S on the
 * composer and draws nothing.
 */
package com.renvavik.maiot_android.ui.components.layouts;

import androidx.compose.foundation.layout.k2_2;
import androidx.compose.material3.d2_2;
import androidx.compose.runtime.Composer;

import com.google.android.gms.internal.mlkit_vision_barcode.qc;
import com.google.android.gms.internal.mlkit_vision_barcode.sc;
import com.renvavik.maiot_android.R;

import kotlin.jvm.functions.Function2;

public final class BackButtonComposable implements Function2 {
    public final long $tint;

    public BackButtonComposable(long tint) {
        this.$tint = tint;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = (Integer) changedArg;
        // changed is true unless the two low bits are exactly 2: an intValue of 2 or 6 gives
        // false, and 0, 1 or 3 give true.
        boolean changed = (intValue & 3) != 2;
        // Only bit 0 goes on to P, so 3 gives 1 and 2 gives 0.
        int forceFlag = intValue & 1;
        Composer composerImpl = composer;
        // draw the back icon only when the composer asks for it, otherwise skip the group
        if (composerImpl.shouldExecute(changed, forceFlag)) {
            // The tint field is the only captured value used, and 24 goes to k2_2.j with the base
            // u_2 value.
            d2_2.b(qc.a(), sc.b(composerImpl, R.string.common_back), k2_2.j(androidx.compose.ui.r_2.a, 24), this.$tint, composerImpl, 384, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return d8.p_2.a;
    }
}
