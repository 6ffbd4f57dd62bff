/*
 * Two-argument function that calls RecorderScreenKt.RecorderFileList with the captured list state,
 * audio player, view model, enabled flag and onSelect callback, passing its first argument on as
 * the composer. Action 0 and every other code make the identical call, so action has no effect on
 * the outcome. changedFlags is always sent with its low bit set, and otherFlags is passed as
 * stored.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import com.renvavik.maiot_android.ui.components.audio.MachineCodeAudioPlayer;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RecorderSectionLambda implements Function2 {
    public final int action;
    /**
     * The low bit is ORed in before use. For example, a stored 4 is sent to d0_2.x as 5, and a
     * stored 5 stays 5.
     */
    public final int changedFlags;
    public final int otherFlags;
    public final boolean enabled;

    /**
     * Named viewModel2 but holds the RecorderUiState given as the constructor's viewModel
     * argument. It goes first in the RecorderFileList call.
     */
    public final RecorderUiState viewModel2;

    public final Function1 onSelect;

    public final MachineCodeAudioPlayer audioController;
    public final BaseRecorderViewModel uiState;

    public RecorderSectionLambda(RecorderUiState viewModel, MachineCodeAudioPlayer audioController, BaseRecorderViewModel uiState, boolean enabled, Function1 onSelect, int changedFlags, int otherFlags, int action) {
        this.action = action;
        this.viewModel2 = viewModel;
        this.audioController = audioController;
        this.uiState = uiState;
        this.enabled = enabled;
        this.onSelect = onSelect;
        this.changedFlags = changedFlags;
        this.otherFlags = otherFlags;
    }

    @Override
    public final Object invoke(Object composer, Object composerImpl) {
        ((Integer) composerImpl).intValue();
        switch (this.action) {
            case 0:
                // Because the OR happens first, d0_2.x always receives an odd value, whatever
                // changedFlags holds.
                int changed = androidx.compose.runtime.d0_2.x(this.changedFlags | 1 /* 0x1 */);
                RecorderScreenKt.RecorderFileList(
                        this.viewModel2,
                        this.audioController,
                        this.uiState,
                        this.enabled,
                        this.onSelect,
                        (androidx.compose.runtime.Composer) composer,
                        changed,
                        this.otherFlags
                );
                return d8.p_2.a;
            default:
                changed = androidx.compose.runtime.d0_2.x(this.changedFlags | 1 /* 0x1 */);
                RecorderScreenKt.RecorderFileList(
                        this.viewModel2,
                        this.audioController,
                        this.uiState,
                        this.enabled,
                        this.onSelect,
                        (androidx.compose.runtime.Composer) composer,
                        changed,
                        this.otherFlags
                );
                return d8.p_2.a;
        }
    }
}
