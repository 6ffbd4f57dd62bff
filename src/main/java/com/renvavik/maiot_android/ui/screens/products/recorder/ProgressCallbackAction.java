/*
 * A no-argument callback that clears the downloading flag and then reports progress as an int. It
 * scales the value read from progressState by maxProgress before passing it to onProgress.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ProgressCallbackAction implements Function0 {
    public final Function1 onProgress;
    public final int maxProgress;
    public final MutableState downloading;
    public final androidx.compose.runtime.MutableFloatState progressState;

    public ProgressCallbackAction(Function1 function1, int i, MutableState observableValue, androidx.compose.runtime.MutableFloatState m1Var) {
        this.onProgress = function1;
        this.maxProgress = i;
        this.downloading = observableValue;
        this.progressState = m1Var;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.downloading.setValue(false);
        // The int cast truncates toward zero, so a read of 0.999 with maxProgress 100 reports 99,
        // not 100.
        Integer progress = (int) (this.progressState.getFloatValue() * this.maxProgress);
        this.onProgress.invoke(progress);
        return Unit.INSTANCE;
    }
}
