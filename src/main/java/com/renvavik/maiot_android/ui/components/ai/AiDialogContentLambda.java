/*
 * Holds the arguments for one of three panel or dialog calls and replays them when invoked as a
 * Function2 with an n_2 and an Integer. Each constructor fixes variant. The fields data, handler
 * and trailing are shared slots whose real types depend on it: a SummaryData, Function0 and u_2
 * for 0, a String, Function0 and u_2 for 1, and a List with two Function1 values for 2. invoke
 * casts these slots back and passes them to the target with the two flags, the two texts and the
 * two Function0 callbacks.
 */
package com.renvavik.maiot_android.ui.components.ai;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.renvavik.maiot_android.ui.components.bluetooth.BluetoothComposables;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AiDialogContentLambda implements Function2 {
    /**
     * Set only by the constructors: the List one sets 2, the SummaryData one sets 0 and the
     * String-first one sets 1. A variant that disagreed with the slot types would fail with
     * ClassCastException in invoke.
     */
    public final int variant;
    public final Object data;
    public final boolean primaryFlag;
    public final String primaryText;
    public final String secondaryText;
    public final boolean secondaryFlag;
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final kotlin.Function handler;
    public final Object trailing;

    /**
     * Sets variant 2. Both handler and trailing must be Function1 because the default branch casts
     * them to that type.
     */
    public AiDialogContentLambda(boolean primaryFlag, boolean secondaryFlag, List data, String primaryText, String secondaryText, Function0 onFirst, Function0 onSecond, Function1 handler, Function1 trailing, int changed) {
        this.variant = 2;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.data = data;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.handler = handler;
        this.trailing = trailing;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                SummaryData summaryData = (SummaryData) this.data;
                Function0 callback = (Function0) this.handler;
                Modifier modifier = (Modifier) this.trailing;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Both panel branches pass the same constant 805306369 to d0_2.x, while the dialog
                // branch passes 1.
                int changedInstance = d0_2.x(805306369);
                AiContentComposables.SummaryPanel(summaryData, this.primaryFlag, this.primaryText, this.secondaryText, this.secondaryFlag, this.onFirst, this.onSecond, callback, modifier, composer, changedInstance);
                return d8.p_2.a;
            case 1:
                String text = (String) this.data;
                Function0 callback2 = (Function0) this.handler;
                Modifier modifier2 = (Modifier) this.trailing;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changedInstance2 = d0_2.x(805306369);
                // The argument order differs from the SummaryPanel call: primaryText comes first,
                // and the String from data goes fifth, after secondaryText.
                AiContentComposables.DetailPanel(this.primaryText, this.primaryFlag, this.secondaryFlag, this.secondaryText, text, this.onFirst, this.onSecond, callback2, modifier2, composer2, changedInstance2);
                return d8.p_2.a;
            default:
                // Any variant other than 0 and 1 lands here, and only the List constructor
                // produces such a value.
                List list = (List) this.data;
                Function1 callback3 = (Function1) this.handler;
                Function1 trailingCallback = (Function1) this.trailing;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changedInstance3 = d0_2.x(1);
                BluetoothComposables.showDeviceDialog(this.primaryFlag, this.secondaryFlag, list, this.primaryText, this.secondaryText, this.onFirst, this.onSecond, callback3, trailingCallback, composer3, changedInstance3);
                return d8.p_2.a;
        }
    }

    /**
     * Sets variant 0. The modifier is kept in trailing and the Function0 in handler, matching the
     * casts in case 0.
     */
    public AiDialogContentLambda(SummaryData summaryData, boolean primaryFlag, String primaryText, String secondaryText, boolean secondaryFlag, Function0 onFirst, Function0 onSecond, Function0 handler, Modifier modifier, int changed) {
        this.variant = 0;
        this.data = summaryData;
        this.primaryFlag = primaryFlag;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.secondaryFlag = secondaryFlag;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.handler = handler;
        this.trailing = modifier;
    }

    public AiDialogContentLambda(String primaryText, boolean primaryFlag, boolean secondaryFlag, String secondaryText, String text, Function0 onFirst, Function0 onSecond, Function0 handler, Modifier modifier, int changed) {
        this.variant = 1;
        this.primaryText = primaryText;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.secondaryText = secondaryText;
        this.data = text;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.handler = handler;
        this.trailing = modifier;
    }
}
