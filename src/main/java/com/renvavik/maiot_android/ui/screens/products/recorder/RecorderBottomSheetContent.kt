/*
 * Builds the body of a bottom sheet for one selected recording. It shows a title with the file
 * name, makes a y6_2 call, and then emits four r2_2 rows. Each row goes through the same steps:
 * fetch or build a handler from the composer's slot, wrap the modifier with q_2.j, take colors
 * from g2_2.a, and emit the row. A handler is rebuilt only when its input checks return true or
 * the slot is empty; otherwise the stored one is reused. All four handlers receive recordingState,
 * and only DialogStateReset also receives selectedState.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.renvavik.maiot_android.ui.screens.products.recorder

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.t9_2
import androidx.compose.material3.u7_2
import androidx.compose.material3.y6_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.P
import androidx.compose.runtime.S
import androidx.compose.runtime.T
import androidx.compose.runtime.l
import androidx.compose.runtime.c0
import androidx.compose.runtime.k
import androidx.compose.runtime.m0
import androidx.compose.runtime.M
import androidx.compose.runtime.h
import androidx.compose.runtime.f
import androidx.compose.runtime.j0
import androidx.compose.runtime.q
import androidx.compose.ui.Modifier
import com.google.android.gms.internal.mlkit_common.ke
import com.renvavik.maiot_android.ui.components.ActionInvoker
import com.renvavik.maiot_android.ui.components.DialogStateReset
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState
import com.renvavik.maiot_android.utils.OtgFileItem

/**
 * recordingState carries the recording that every row acts on, and a null value leaves the title
 * empty.
 */
class RecorderBottomSheetContent(
    private val scope: kotlinx.coroutines.w_2,
    private val sheetState: u7_2,
    private val recorderController: BaseRecorderViewModel,
    private val viewModel: RecorderUiState,
    private val onDismiss: (Any?) -> Unit,
    private val context: Context,
    private val recordingState: androidx.compose.runtime.o1_2<OtgFileItem?>,
    private val selectedState: androidx.compose.runtime.o1_2<Any?>
) : (ColumnScope, Composer, Int) -> Unit {

    override fun invoke(
        columnScope: ColumnScope,
        composer: Composer,
        flags: Int
    ) {
        val composerImpl = composer as androidx.compose.runtime.u_2
        // When this check on the low flag bits (mask 0x11 compared with 16) fails, only S() runs
        // and the sheet emits nothing.
        if (!composerImpl.P(flags and 1, (flags and 0x11) != 16)) {
            composerImpl.S()
            return
        }

        val modifier = Modifier
        val columnModifier = androidx.compose.foundation.layout.c_2.s(
            androidx.compose.foundation.layout.k2_2.c(modifier, 1.0f),
            0.0f, 0.0f, 0.0f, 32.0f, 7
        )

        // Emits the column node that hosts the sheet rows.
        val columnMeasure = androidx.compose.foundation.layout.a0_2.a(
            androidx.compose.foundation.layout.k_2.c, androidx.compose.ui.d_2.m, composerImpl, 0
        )
        val currentKey = composerImpl.T.hashCode()
        val currentComposition = composerImpl.l()
        val materializedColWeight = androidx.compose.ui.a_2.c(composerImpl, columnModifier)

        val factory = androidx.compose.ui.node.m_2.b
        composerImpl.c0()

        if (composerImpl.S) {
            composerImpl.k(factory)
        } else {
            composerImpl.m0()
        }

        androidx.compose.runtime.d0_2.u(composerImpl, columnMeasure, androidx.compose.ui.node.m_2.f)
        androidx.compose.runtime.d0_2.u(composerImpl, currentComposition, androidx.compose.ui.node.m_2.e)

        val keyHashSetter = androidx.compose.ui.node.m_2.g
        // currentKey is written again only when composerImpl.S is set or the value read by M()
        // differs from it.
        if (composerImpl.S || composerImpl.M() != currentKey) {
            a0.n_2.u(currentKey, composerImpl, currentKey, keyHashSetter)
        }

        androidx.compose.runtime.d0_2.u(composerImpl, materializedColWeight, androidx.compose.ui.node.m_2.d)

        val selectedItem = recordingState.value
        // With no recording selected, the title shows an empty string instead of failing.
        val displayName = selectedItem?.name ?: ""
        val sp16 = ke.b(16)
        val fontWeight = androidx.compose.ui.text.font.u_2.h
        val textColor = b8.a_2.d

        t9_2.b(
            displayName,
            androidx.compose.foundation.layout.c_2.p(modifier, 20.0f, 12.0f),
            textColor,
            sp16,
            null,
            fontWeight,
            null,
            0L,
            null,
            null,
            0L,
            2,
            false,
            1,
            0,
            null,
            null,
            composerImpl,
            199728,
            3120,
            120784
        )

        y6_2.e(
            null,
            0.0f,
            androidx.compose.ui.graphics.z_2.d(4293848814L),
            composerImpl,
            384,
            3
        )

        val changedScope = composerImpl.h(scope)
        // The checks are joined with "or", so a change in any one of scope, sheetState or
        // recorderController forces a new ActionInvoker.
        val changedSheetState = changedScope or composerImpl.f(sheetState)
        val changedRecorder = changedSheetState or composerImpl.h(recorderController)
        val emptySlot = androidx.compose.runtime.m_2.a

        var audioDockClick = composerImpl.M()
        // The value read by M() is reused unless a check is true or it equals m_2.a; a newly built
        // handler is stored back with j0.
        if (changedRecorder || audioDockClick == emptySlot) {
            audioDockClick = ActionInvoker(
                scope, recordingState, sheetState, recorderController, 8
            )
            composerImpl.j0(audioDockClick)
        }

        // The slot value is cast to () -> Unit, so the slot must hold the handler built above or a
        // ClassCastException follows.
        val audioDockModifier = androidx.compose.foundation.q_2.j(
            7, modifier, null, audioDockClick as () -> Unit, false
        )
        val listItemElevation = androidx.compose.material3.g2_2.a
        val containerColor = androidx.compose.ui.graphics.t_2.k
        val audioDockColors = androidx.compose.material3.g2_2.a(containerColor, composerImpl, 510)

        androidx.compose.material3.r2_2.a(
            ManagerFailure.a,
            audioDockModifier,
            null,
            null,
            ManagerFailure.b,
            null,
            audioDockColors,
            0.0f,
            0.0f,
            composerImpl,
            24582,
            428
        )

        // The lookup uses the file's absolute path; a null recording or file passes null to
        // contains.
        val isTranscribed = viewModel.transcribedAudioPaths.contains(
            recordingState.value?.file?.absolutePath
        )
        // Despite their names, these checks cover recorderController and onDismiss, which are the
        // inputs the transcription handler is built from besides recordingState.
        val changedContext = composerImpl.h(recorderController)
        val changedSheetStateLater = changedContext or composerImpl.f(onDismiss)

        var transcriptionClick = composerImpl.M()
        if (changedSheetStateLater || transcriptionClick == emptySlot) {
            transcriptionClick = TranscribeFileAction(
                recorderController, recordingState, onDismiss, 3
            )
            composerImpl.j0(transcriptionClick)
        }

        val transcriptionModifier = androidx.compose.foundation.q_2.j(
            7, modifier, null, transcriptionClick as () -> Unit, false
        )
        val transcriptionColors = androidx.compose.material3.g2_2.a(containerColor, composerImpl, 510)

        // Unlike the other rows, whose first argument is a fixed ManagerFailure field, this one
        // wraps Sentence built from isTranscribed, so its content follows the transcription
        // status.
        androidx.compose.material3.r2_2.a(
            f1.r_2.e(2116005552, Sentence(isTranscribed, 0), composerImpl),
            transcriptionModifier,
            null,
            null,
            ManagerFailure.c,
            null,
            transcriptionColors,
            0.0f,
            0.0f,
            composerImpl,
            24582,
            428
        )

        val changedAppContext = composerImpl.h(context)
        var shareClick = composerImpl.M()
        // Only the check on context gates a rebuild; recordingState is the same state object each
        // time, so the handler reads its current value when it runs.
        if (changedAppContext || shareClick == emptySlot) {
            shareClick = SessionResult(context, recordingState, 0)
            composerImpl.j0(shareClick)
        }

        val shareModifier = androidx.compose.foundation.q_2.j(
            7, modifier, null, shareClick as () -> Unit, false
        )
        val shareColors = androidx.compose.material3.g2_2.a(containerColor, composerImpl, 510)

        androidx.compose.material3.r2_2.a(
            ManagerFailure.d,
            shareModifier,
            null,
            null,
            ManagerFailure.e,
            null,
            shareColors,
            0.0f,
            0.0f,
            composerImpl,
            24582,
            428
        )

        var dialogReleaseClick = composerImpl.M()
        // No inputs are checked here, so DialogStateReset is built once and reused for as long as
        // the slot holds it.
        if (dialogReleaseClick == emptySlot) {
            dialogReleaseClick = DialogStateReset(
                recordingState, selectedState, 2
            )
            composerImpl.j0(dialogReleaseClick)
        }

        val dialogReleaseModifier = androidx.compose.foundation.q_2.j(
            7, modifier, null, dialogReleaseClick as () -> Unit, false
        )
        val dialogReleaseColors = androidx.compose.material3.g2_2.a(containerColor, composerImpl, 510)

        androidx.compose.material3.r2_2.a(
            ManagerFailure.f,
            dialogReleaseModifier,
            null,
            null,
            ManagerFailure.g,
            null,
            dialogReleaseColors,
            0.0f,
            0.0f,
            composerImpl,
            24582,
            428
        )

        composerImpl.q(true)
    }
}
