/*
 * Holds the arguments for one of three composable calls and replays them through a single
 * Function2, choosing by kind. Kind 0 calls bc.a with a recording item, 1 forwards four stored
 * values to a ComposableLambda content, and the default calls yb.a. The five Object fields change meaning with
 * kind, so each branch casts them to the types its constructor was given.
 */
package com.renvavik.maiot_android.ui.components.cards;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.entity.RecordingEntity;

import com.google.android.gms.internal.mlkit_common.bc;
import com.google.android.gms.internal.mlkit_vision_barcode.yb;

import d8.p_2;

import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CardComposeAction implements Function2 {
    public final int kind;
    public final Object description;
    /**
     * The caller's changed bits, or for kind 2 the final int argument of yb.a.
     */
    public final int fileName;
    public final Object file;
    public final Object pulseFraction;
    public final Object repositionScroll;
    public final Object value;

    /**
     * Sets kind 2 and stores its five values under the field names that branch reads; changed is
     * not kept.
     */
    public CardComposeAction(Modifier value, String repositionScroll, Function0 description, String file, Function0 pulseFraction, int changed, int fileName) {
        this.kind = 2;
        this.value = value;
        this.repositionScroll = repositionScroll;
        this.description = description;
        this.file = file;
        this.pulseFraction = pulseFraction;
        this.fileName = fileName;
    }

    /**
     * Constructor for kinds 0 and 1. Arguments land in description, file, pulseFraction,
     * repositionScroll and value, in that order. For kind 0, obj must therefore be a
     * RecordingEntity and obj4 a String.
     */
    public CardComposeAction(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int fileName, int kind) {
        this.kind = kind;
        this.description = obj;
        this.file = obj2;
        this.pulseFraction = obj3;
        this.repositionScroll = obj4;
        this.value = obj5;
        this.fileName = fileName;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                RecordingEntity item = (RecordingEntity) this.description;
                Function1 onClick = (Function1) this.file;
                Function1 onLog = (Function1) this.pulseFraction;
                String path = (String) this.repositionScroll;
                Modifier modifier = (Modifier) this.value;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                bc.a(item, onClick, onLog, path, modifier, composer, d0_2.x(this.fileName | 1));
                break;
            case 1:
                // Forwards the stored arguments to the wrapped composable content
                ComposableLambda inputContent = (ComposableLambda) this.description;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Unlike kind 0, the 1 bit is ORed onto the result of d0_2.x rather than into its
                // argument.
                int changedFlags = d0_2.x(this.fileName) | 1;
                inputContent.invoke(this.file, this.pulseFraction, this.repositionScroll, this.value, composer2, changedFlags);
                break;
            default:
                Modifier outP = (Modifier) this.value;
                String value = (String) this.repositionScroll;
                Function0 start = (Function0) this.description;
                String repositionScroll = (String) this.file;
                Function0 recording = (Function0) this.pulseFraction;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                // d0_2.x gets the constant 1 here, and fileName goes through untouched as a
                // separate trailing argument.
                yb.a(outP, value, start, repositionScroll, recording, composer3, d0_2.x(1), this.fileName);
                break;
        }
        return p_2.a;
    }
}
