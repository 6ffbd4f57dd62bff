/*
 * Renders one row of an OTG file list as a card whose body is FileItemCardContent for the item at
 * the given index. Only folder items get a click handler, a FileItemActions kind 0 bound to
 * viewModel and the item; plain files get a card with no click.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.runtime.f
import androidx.compose.runtime.d
import androidx.compose.runtime.B
import androidx.compose.runtime.S
import androidx.compose.runtime.Y
import androidx.compose.runtime.q
import androidx.compose.runtime.h
import androidx.compose.runtime.M
import androidx.compose.runtime.j0
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import com.renvavik.maiot_android.ui.components.audio.MachineCodeAudioPlayer
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState
import com.renvavik.maiot_android.utils.OtgFileItem

internal class RecorderItemContent(
    private val items: List<OtgFileItem>,
    private val viewModel: BaseRecorderViewModel,
    private val uiState: RecorderUiState,
    private val playerState: MachineCodeAudioPlayer,
) : (Any?, Int, Any?, Int) -> Unit {
    override fun invoke(itemScope: Any?, index: Int, composerArg: Any?, changed: Int) {
        val composer = composerArg as androidx.compose.runtime.u_2
        var dirty = changed
        // When the caller left these bits clear, dirty gets 4 or 2 from the itemScope check; the
        // index below adds 32 or 16 the same way.
        if ((changed and 6) == 0) {
            dirty = (if (composer.f(itemScope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.d(index)) 32 else 16)
        }
        // 参数未变化且允许跳过时直接跳过本次重组
        if ((dirty and 0x93) == 146 && composer.B()) {
            composer.S()
        } else {
            val item = items[index]
            // Every Y call here is matched by a q(false) in the same branch; keep them paired when
            // adding branches.
            composer.Y(-553027696)
            var modifier: Modifier = Modifier
            val cardBase = androidx.compose.foundation.layout.c_2.q(
                androidx.compose.foundation.layout.k2_2.c(modifier, 1.0f), 0.0f, 3, 1,
            )
            if (item.isFolder) {
                composer.Y(-1957500731)
                val changedArgs = composer.h(viewModel) or composer.h(item)
                var onClick: Any? = composer.M()
                if (changedArgs || onClick === androidx.compose.runtime.m_2.a) {
                    onClick = FileItemActions(viewModel, item, 0)
                    composer.j0(onClick)
                }
                modifier = androidx.compose.foundation.q_2.j(7, modifier, null, onClick as () -> Unit, false)
                composer.q(false)
            } else {
                composer.Y(-1957496780)
                composer.q(false)
            }
            val cardModifier = cardBase.then(modifier)
            val colors = androidx.compose.material3.y6_2.m(androidx.compose.ui.graphics.t_2.f, composer, 6)
            // An Int argument selects RoundedCornerShape's percent overload, so corners are 12
            // percent of the card's smaller side.
            androidx.compose.material3.y6_2.c(
                cardModifier, RoundedCornerShape(12), colors, androidx.compose.material3.y6_2.n(62, 1, 0.0f), null,
                composableLambda(composer, -801796582, true, FileItemCardContent(item, uiState, viewModel, playerState)),
                composer, 196608, 16,
            )
            composer.q(false)
        }
    }
}
