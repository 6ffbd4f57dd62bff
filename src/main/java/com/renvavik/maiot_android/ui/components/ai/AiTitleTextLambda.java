/*
 * Draws one text of a SummaryData, primaryText for variant 0 and secondaryText for any other
 * variant, through t9_2.b with ke.b(14) and ke.b(20), framed by c_2.e calls. Before drawing,
 * invoke casts the first argument to u_2 and checks the Integer argument with P, calling S instead
 * when that check fails.
 */
package com.renvavik.maiot_android.ui.components.ai;

import androidx.compose.foundation.layout.c_2;
import androidx.compose.foundation.layout.k2_2;
import androidx.compose.material3.t9_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.r_2;

import com.google.android.gms.internal.mlkit_common.ke;

import kotlin.jvm.functions.Function2;

public final class AiTitleTextLambda implements Function2 {
    public final int variant;
    public final SummaryData summary;

    public AiTitleTextLambda(SummaryData summary, int variant) {
        this.variant = variant;
        this.summary = summary;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i;
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                // Worked values for the check below: i = 2 gives P(0, false), and i = 3 gives P(1,
                // true).
                i = ((Integer) obj2).intValue();
                Composer composerImpl = composer;
                // Skips the content when the composer reports nothing to recompose
                if (composerImpl.shouldExecute((i & 3) != 2, i & 1)) {
                    c_2.e(composerImpl, k2_2.d(r_2.a, 4));
                    t9_2.b(this.summary.getOverview(), null, b8.a_2.d, ke.b(14), null, null, null, 0L, null, null, ke.b(20), 0, false, 0, 0, null, null, composerImpl, 3072, 6, 130034);
                    // Only variant 0 adds this trailing call with 16; variant 1 ends right after
                    // the text.
                    c_2.e(composerImpl, k2_2.d(r_2.a, 16));
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return d8.p_2.a;
            default:
                Composer composer2 = (Composer) obj;
                i = ((Integer) obj2).intValue();
                Composer composerImpl2 = composer2;
                // Same check and leading call as variant 0, but the text comes from secondaryText.
                if (composerImpl2.shouldExecute((i & 3) != 2, i & 1)) {
                    c_2.e(composerImpl2, k2_2.d(r_2.a, 4));
                    t9_2.b(this.summary.getConclusion(), null, b8.a_2.d, ke.b(14), null, null, null, 0L, null, null, ke.b(20), 0, false, 0, 0, null, null, composerImpl2, 3072, 6, 130034);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return d8.p_2.a;
        }
    }
}
