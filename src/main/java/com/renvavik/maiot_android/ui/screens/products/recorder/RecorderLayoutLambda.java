/*
 * Two-argument function that calls one of two RecorderScreenKt composables with the same captured
 * arguments, passing its first argument on as the composer. Action 0 calls RecorderFilesContent
 * and any other action calls RecorderContent. Both receive viewModel2, audioController, uiState,
 * enabled, onSelect, onChange, onFinish and onCancel, in that order. The second argument must be
 * an Integer and is only unboxed.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import com.renvavik.maiot_android.ui.components.audio.MachineCodeAudioPlayer;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RecorderLayoutLambda implements Function2 {
    public final int action;
    public final Function0 onCancel;
    public final boolean enabled;
    public final Function1 onFinish;
    public final Function1 onSelect;
    public final Function1 onChange;

    /**
     * The names run against the types: viewModel2 holds the RecorderUiState and uiState holds the
     * BaseRecorderViewModel. They are forwarded in that order, matching the constructor's
     * parameter order.
     */
    public final RecorderUiState viewModel2;
    public final BaseRecorderViewModel uiState;

    public final MachineCodeAudioPlayer audioController;

    public RecorderLayoutLambda(RecorderUiState viewModel, MachineCodeAudioPlayer audioController, BaseRecorderViewModel uiState, boolean enabled, Function1 onSelect, Function1 onChange, Function1 onFinish, Function0 onCancel, int changed, int action) {
        this.action = action;
        this.viewModel2 = viewModel;
        this.audioController = audioController;
        this.uiState = uiState;
        this.enabled = enabled;
        this.onSelect = onSelect;
        this.onChange = onChange;
        this.onFinish = onFinish;
        this.onCancel = onCancel;
    }

    @Override
    public final Object invoke(Object composer, Object composerImpl) {
        ((Integer) composerImpl).intValue();
        switch (this.action) {
            case 0:
                // Both branches pass the constant 65 through d0_2.x as the final argument, so that
                // value never depends on captured state.
                int changed = 65;
                RecorderScreenKt.RecorderFilesContent(
                        this.viewModel2,
                        this.audioController,
                        this.uiState,
                        this.enabled,
                        this.onSelect,
                        this.onChange,
                        this.onFinish,
                        this.onCancel,
                        (androidx.compose.runtime.Composer) composer,
                        androidx.compose.runtime.d0_2.x(changed)
                );
                return d8.p_2.a;
            default:
                // This assigns to the local declared in case 0. All cases of a Java switch share
                // one scope, so redeclaring it here would not compile.
                changed = 65;
                RecorderScreenKt.RecorderContent(
                        this.viewModel2,
                        this.audioController,
                        this.uiState,
                        this.enabled,
                        this.onSelect,
                        this.onChange,
                        this.onFinish,
                        this.onCancel,
                        (androidx.compose.runtime.Composer) composer,
                        androidx.compose.runtime.d0_2.x(changed)
                );
                return d8.p_2.a;
        }
    }
}
