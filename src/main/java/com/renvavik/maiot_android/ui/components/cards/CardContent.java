/*
 * Stores the eight arguments of a zb.a call and replays them, in constructor order, whenever it is
 * invoked with a composer.
 */
package com.renvavik.maiot_android.ui.components.cards;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.google.android.gms.internal.mlkit_common.zb;

import d8.p_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CardContent implements Function2 {
    public final String count;
    public final boolean description;
    /**
     * A boolean forwarded as zb.a's fifth argument.
     */
    public final boolean fileName;
    public final String file;
    public final Function1 modifier;
    public final int number;
    /**
     * A u_2 forwarded as zb.a's eighth and last argument before the composer.
     */
    public final Modifier pulseFraction;
    public final String repositionScroll;

    /**
     * changed is discarded; invoke passes d0_2.x(1) regardless.
     */
    public CardContent(String repositionScroll, String file, String count, Function1 modifier, boolean fileName, int number, boolean description, Modifier pulseFraction, int changed) {
        this.repositionScroll = repositionScroll;
        this.file = file;
        this.count = count;
        this.modifier = modifier;
        this.fileName = fileName;
        this.number = number;
        this.description = description;
        this.pulseFraction = pulseFraction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int changedFlags = d0_2.x(1);
        // Arguments are matched by position only. Swapping two String fields here or in the
        // constructor would still compile but would reach the wrong parameters.
        zb.a(this.repositionScroll, this.file, this.count, this.modifier, this.fileName, this.number, this.description, this.pulseFraction, composer, changedFlags);
        return p_2.a;
    }
}
