/*
 * Renders the card body of one OTG file row from the item, the recorder UI state, its listener and
 * the audio player, all fixed at construction. Each invoke builds a new RecordingCardContent from
 * those four values and runs it in the caller's composition.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.renvavik.maiot_android.ui.components.audio.MachineCodeAudioPlayer
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState
import com.renvavik.maiot_android.utils.OtgFileItem

/** The card body of one OTG file row (RecorderItemContent): RecordingCardContent in compiled form. */
class FileItemCardContent(
    private val item: OtgFileItem,
    private val uiState: RecorderUiState,
    private val listener: RecorderListener,
    private val player: MachineCodeAudioPlayer,
) : (ColumnScope, Composer, Int) -> Unit {
    /**
     * The column scope is never read, so the body lays itself out without it.
     */
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { RecordingCardContent(item, uiState, listener, player).invoke() }
        // Wraps the body as a tracked composable lambda and runs it at once with the caller's
        // composer and change mask.
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }
}
