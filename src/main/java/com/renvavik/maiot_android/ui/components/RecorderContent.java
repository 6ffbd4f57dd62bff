/*
 * Bundles three composable calls behind one Function2. Each constructor fixes kind and decides
 * what primary, secondary and tertiary hold. Kind 0 shows DisclosureTracker.ModelDownloadDialog
 * for a list and two callbacks. Kind 1 shows AudioPlayerUi.AudioPlayerDialog for a string and a
 * MachineCodeAudioPlayer. Kind 2 hands RecorderVisibilityContent to
 * androidx.compose.animation.i0_2.d, together with a condition that is true only while enabled is
 * set, the recorder state is ready and a counter reads zero. The constructors only store
 * references; the composer and flags arrive through invoke.
 */
package com.renvavik.maiot_android.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.renvavik.maiot_android.ui.components.audio.AudioPlayerUiKt;
import com.renvavik.maiot_android.ui.components.audio.MachineCodeAudioPlayer;
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderVisibilityContent;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RecorderContent implements Function2 {
    public final int kind;
    /**
     * Passed to ModelDownloadDialog and AudioPlayerDialog as-is. In kind 2 it is the first term of
     * the visibility condition.
     */
    public final boolean enabled;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    /**
     * Constructor for kind 1: primary is the string, secondary the audio player and tertiary the
     * callback.
     */
    public RecorderContent(boolean z, String str, MachineCodeAudioPlayer machineCodeAudioPlayer, Function0 function0, int i) {
        this.kind = 1;
        this.enabled = z;
        this.primary = str;
        this.secondary = machineCodeAudioPlayer;
        this.tertiary = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags = androidx.compose.runtime.d0_2.x(1);
                PermissionDialogsKt.ModelDownloadDialog((List) this.primary, this.enabled, (Function0) this.secondary, (Function0) this.tertiary, composer, updateChangedFlags);
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                // Kind 1 always passes the constant 513 through d0_2.x, whatever flags the caller
                // supplied.
                AudioPlayerUiKt.AudioPlayerDialog(this.enabled, (String) this.primary, (MachineCodeAudioPlayer) this.secondary, (Function0) this.tertiary, composer2, androidx.compose.runtime.d0_2.x(513));
                break;
            default:
                Composer composer3 = (Composer) obj;
                int changed = (Integer) obj2;
                // For example, changed = 6 has low bits 2, so it skips. changed = 7 has low bits
                // 3, so it renders.
                boolean shouldRender = (changed & 3) != 2;
                int forceFlag = changed & 1;
                Composer composerImpl = composer3;
                // Skip rendering when the composer reports no changes
                if (composerImpl.shouldExecute(shouldRender, forceFlag)) {
                    // All three terms must hold: enabled, isReady on the current RecorderUiState,
                    // and h() of secondary returning 0. Because the condition is recomputed on
                    // each rendering pass, a change to any of the three flips it.
                    androidx.compose.animation.i0_2.d(this.enabled && ((RecorderUiState) ((MutableState) this.primary).getValue()).isReady() && ((MutableIntState) this.secondary).getIntValue() == 0, null, androidx.compose.animation.n1_2.d(null, 0.0f, 7).plus(androidx.compose.animation.n1_2.b(null, 3)), androidx.compose.animation.n1_2.e(null, 7).plus(androidx.compose.animation.n1_2.c(null, 3)), null, f1.r_2.e(674429746, new RecorderVisibilityContent((MutableState) this.primary, (BaseRecorderViewModel) this.tertiary), composerImpl), composerImpl, 200064, 18);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                break;
        }
        return d8.p_2.a;
    }

    /**
     * Constructor for kind 0: primary is the list, secondary and tertiary are the two callbacks
     * passed to ModelDownloadDialog in that order.
     */
    public RecorderContent(List list, boolean z, Function0 function0, Function0 function02, int i) {
        this.kind = 0;
        this.primary = list;
        this.enabled = z;
        this.secondary = function0;
        this.tertiary = function02;
    }

    /**
     * Constructor for kind 2: primary is the RecorderUiState holder, which also goes to
     * RecorderVisibilityContent, and tertiary is the view model.
     */
    public RecorderContent(boolean z, MutableState observableValue, MutableIntState n1_2Var, BaseRecorderViewModel baseRecorderViewModel) {
        this.kind = 2;
        this.enabled = z;
        this.primary = observableValue;
        this.secondary = n1_2Var;
        this.tertiary = baseRecorderViewModel;
    }
}
