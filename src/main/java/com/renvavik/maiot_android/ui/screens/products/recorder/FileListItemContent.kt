/*
 * Gives the content for each index of a lazy list of OtgFileItem rows. It builds the same dirty
 * mask as the recorder cards and skips the item when the mask allows. Otherwise it attaches a
 * pointer handler that depends on whether the row is a folder, and passes a RecordingItemCard to
 * y6_2.c. The two handlers are stored through composerImpl.j0 and reused until one of their listed
 * inputs is reported changed.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.y6_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.B
import androidx.compose.runtime.M
import androidx.compose.runtime.S
import androidx.compose.runtime.Y
import androidx.compose.runtime.d
import androidx.compose.runtime.f
import androidx.compose.runtime.h
import androidx.compose.runtime.j0
import androidx.compose.runtime.q
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import com.renvavik.maiot_android.ui.components.ai.AiPointerDragHandler
import com.renvavik.maiot_android.ui.components.audio.MachineCodeAudioPlayer
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState
import com.renvavik.maiot_android.utils.OtgFileItem
import kotlinx.coroutines.CoroutineScope

internal class FileListItemContent(
    private val items: List<OtgFileItem>,
    private val viewModel: BaseRecorderViewModel,
    private val uiState: RecorderUiState,
    private val fileActionScope: CoroutineScope,
    private val deleteTarget: MutableState<Any?>,
    private val isOpeningFileActions: MutableState<Any?>,
    private val fileActionTarget: MutableState<Any?>,
    private val moreActionsDescription: String,
    private val isRecordingFolder: Boolean,
    private val playerState: MachineCodeAudioPlayer,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, extra: Int) {
        val composerImpl = composer
        var dirty = extra
        // These bits are set only when extra leaves them 0: 4 if composerImpl.f(scope) is true,
        // otherwise 2.
        if ((extra and 6) == 0) {
            dirty = (if (composerImpl.f(scope)) 4 else 2) or extra
        }
        // This adds 32 or 16 from index, so extra = 128 with both checks false gives 146 and can
        // skip.
        if ((extra and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.d(index)) 32 else 16)
        }
        // Nothing changed since the last composition: skip the item.
        if ((dirty and 0x93) == 146 && composerImpl.B()) {
            composerImpl.S()
            // Returning here leaves before Y(690773768), so the closing q(false) at the end must
            // not run on this path either.
            return
        }
        // Throws for an index outside items.
        val file = items[index]
        composerImpl.Y(690773768)
        val baseModifier = androidx.compose.foundation.layout.c_2.q(
            androidx.compose.foundation.layout.k2_2.c(Modifier, 1f), 0f, 3, 1
        )
        val empty = androidx.compose.runtime.m_2.a
        val pointerModifier: Modifier
        // Folders get an AiPointerDragHandler with deleteTarget and mode 1. Other files get a
        // RecorderGestureHandler tied to the file-action states.
        if (file.isFolder) {
            composerImpl.Y(-1778834658)
            // Only file and viewModel are checked, so a cached handler keeps the deleteTarget
            // object it was built with.
            val invalid = composerImpl.h(file) or composerImpl.h(viewModel)
            var aiPointerHandler = composerImpl.M()
            // A new handler is built when a check is true or when M() returned empty, and j0 then
            // keeps it for later compositions.
            if (invalid || aiPointerHandler === empty) {
                aiPointerHandler = AiPointerDragHandler(file, deleteTarget, viewModel, 1)
                composerImpl.j0(aiPointerHandler)
            }
            pointerModifier = Modifier.pointerInput(Unit, aiPointerHandler as PointerInputEventHandler)
            composerImpl.q(false)
        } else {
            composerImpl.Y(-1778823633)
            // isOpeningFileActions and fileActionTarget are not in this check, so only a change in
            // uiState, viewModel, fileActionScope or file rebuilds the handler.
            val invalid = composerImpl.h(uiState) or composerImpl.h(viewModel) or
                composerImpl.h(fileActionScope) or composerImpl.h(file)
            var permanentGesture = composerImpl.M()
            if (invalid || permanentGesture === empty) {
                permanentGesture = RecorderGestureHandler(
                    isOpeningFileActions,
                    fileActionTarget,
                    viewModel,
                    uiState,
                    file,
                    fileActionScope,
                )
                composerImpl.j0(permanentGesture)
            }
            // The key is Unit in both branches, so only the handler object differs between
            // compositions.
            pointerModifier = Modifier.pointerInput(Unit, permanentGesture as PointerInputEventHandler)
            composerImpl.q(false)
        }
        // The pointer modifier is chained after the base modifier, so it comes after the base
        // settings in order.
        val modifier = baseModifier.then(pointerModifier)
        val colors = y6_2.m(androidx.compose.ui.graphics.t_2.f, composerImpl, 6)
        val shape = v0.e_2.a(12)
        val elevation = y6_2.n(62, 1, 0f)
        // The card gets the chained modifier, a shape from v0.e_2.a(12), the colors and the
        // elevation. Its content wraps a RecordingItemCard with the file, the player, the
        // file-action states and isRecordingFolder.
        y6_2.c(
            modifier,
            shape,
            colors,
            elevation,
            null,
            f1.r_2.e(
                1309468667,
                RecordingItemCard(
                    file,
                    moreActionsDescription,
                    uiState,
                    viewModel,
                    fileActionScope,
                    isRecordingFolder,
                    playerState,
                    isOpeningFileActions,
                    fileActionTarget,
                ),
                composerImpl,
            ),
            composerImpl,
            196608,
            16,
        )
        // This q(false) matches Y(690773768), just as each branch closes its own Y before leaving.
        composerImpl.q(false)
    }
}
