/*
 * Replays a call that renders one SummaryData entry with its index, enabled flag and click
 * callback. It renders a card for variant 0 and a list item for any other variant. invoke takes an
 * n_2 and an Integer, and passes the stored changed value, with its lowest bit set, through
 * d0_2.x.
 */
package com.renvavik.maiot_android.ui.components.ai;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AiStateLambda implements Function2 {
    public final int variant;
    public final SummaryData summary;
    public final int index;
    public final boolean enabled;
    public final Function0 onClick;
    /**
     * Kept so that both branches can forward it; unlike several sibling classes, this one does not
     * replace it with a constant.
     */
    public final int changed;

    public AiStateLambda(SummaryData summary, int index, boolean enabled, Function0 onClick, int changed, int variant) {
        this.variant = variant;
        this.summary = summary;
        this.index = index;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // OR-ing with 1 always sets bit 0 and never clears other bits: changed 4 becomes
                // 5, and 5 stays 5.
                int changedInstance = d0_2.x(this.changed | 1);
                AiContentComposables.SummaryCard(this.summary, this.index, this.enabled, this.onClick, composer, changedInstance);
                return d8.p_2.a;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changedInstance2 = d0_2.x(this.changed | 1);
                AiContentComposables.SummaryListItem(this.summary, this.index, this.enabled, this.onClick, composer2, changedInstance2);
                return d8.p_2.a;
        }
    }
}
