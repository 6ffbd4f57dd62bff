/*
 * Replays one of two calls from four shared Object slots and two flags. The String constructor
 * sets variant 0 and stores three texts and a Modifier modifier for
 * AiContentComposables.TranslationSection. The other constructor sets variant 1 and stores four
 * Function0 actions for RecorderScreenKt.deviceSettingsPanel. invoke casts the slots back
 * according to variant, so they must hold the types that variant's constructor stored.
 */
package com.renvavik.maiot_android.ui.components.ai;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AiDetailLambda implements Function2 {
    public final int variant;
    public final Object primaryValue;
    public final boolean primaryFlag;
    public final boolean secondaryFlag;
    public final Object secondaryValue;
    public final Object tertiaryValue;
    public final Object trailingValue;

    public AiDetailLambda(String text, boolean primaryFlag, boolean secondaryFlag, String secondText, String thirdText, Modifier modifier, int changed) {
        this.variant = 0;
        this.primaryValue = text;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.secondaryValue = secondText;
        this.tertiaryValue = thirdText;
        this.trailingValue = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // In variant 0 the flags sit between the first and second texts; in variant 1 they come
        // before the four actions.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The constant 196609 goes to d0_2.x in this branch, while the other branch passes
                // 1.
                AiContentComposables.TranslationSection((String) this.primaryValue, this.primaryFlag, this.secondaryFlag, (String) this.secondaryValue, (String) this.tertiaryValue, (Modifier) this.trailingValue, composer, d0_2.x(196609));
                return d8.p_2.a;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                RecorderScreenKt.deviceSettingsPanel(this.primaryFlag, this.secondaryFlag, (Function0) this.primaryValue, (Function0) this.secondaryValue, (Function0) this.tertiaryValue, (Function0) this.trailingValue, composer2, d0_2.x(1));
                return d8.p_2.a;
        }
    }

    /**
     * The actions are kept in primaryValue, secondaryValue, tertiaryValue and trailingValue, in
     * the same order they are passed on.
     */
    public AiDetailLambda(boolean primaryFlag, boolean secondaryFlag, Function0 firstAction, Function0 secondAction, Function0 thirdAction, Function0 fourthAction, int changed) {
        this.variant = 1;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.primaryValue = firstAction;
        this.secondaryValue = secondAction;
        this.tertiaryValue = thirdAction;
        this.trailingValue = fourthAction;
    }
}
