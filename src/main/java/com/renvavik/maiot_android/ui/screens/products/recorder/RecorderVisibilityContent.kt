/*
 * Draws one of two recorder UI blocks, chosen by a kind fixed at construction: an action button
 * whose fill follows transcription state, or player controls fed from the device playback fields
 * of RecorderUiState. Both read stateHolder.value on each call, so they draw from the current
 * state. Click handlers are stored through the composer and rebuilt only when the dependency
 * checks report true or the stored value is the m_2.a marker; otherwise the same instance is
 * reused across passes.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.M
import androidx.compose.runtime.f
import androidx.compose.runtime.h
import androidx.compose.runtime.j0
import androidx.compose.ui.Modifier
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState
import theme.ThemeColors

internal class RecorderVisibilityContent private constructor(
    private val kind: Int,
    private val viewModel: BaseRecorderViewModel,
    private val stateHolder: MutableState<RecorderUiState>,
) : (Any?, Any?, Any?) -> Unit {

    /**
     * Argument order alone picks the variant: state holder first gives kind 0, the button.
     */
    constructor(stateHolder: MutableState<RecorderUiState>, viewModel: BaseRecorderViewModel) :
        this(0, viewModel, stateHolder)

    /**
     * View model first gives kind 1, the player controls.
     */
    constructor(viewModel: BaseRecorderViewModel, stateHolder: MutableState<RecorderUiState>) :
        this(1, viewModel, stateHolder)

    override fun invoke(scope: Any?, composerArg: Any?, changed: Any?) {
        val composer = composerArg as androidx.compose.runtime.u_2
        when (kind) {
            0 -> {
                val state = stateHolder.value
                // isTranscribing true switches the fill to activeColor; false keeps primaryColor.
                val color = if (state.isTranscribing) ThemeColors.activeColor else ThemeColors.primaryColor
                val contentColor = androidx.compose.ui.graphics.t_2.f
                val shape = CircleShape
                val modifier = androidx.compose.foundation.layout.k2_2.j(Modifier, 56)
                // 依赖变化时重新创建并缓存点击回调
                val changedArgs = composer.f(stateHolder) or composer.h(viewModel)
                var onClick: Any? = composer.M()
                if (changedArgs || onClick === androidx.compose.runtime.m_2.a) {
                    onClick = RecorderStateActions(viewModel, stateHolder, 1)
                    composer.j0(onClick)
                }
                androidx.compose.material3.x1_2.a(
                    onClick as () -> Unit, modifier, shape, color, contentColor, null, null,
                    (actionButtonContent as Any) as Function2<*, *, *>, composer, 12607536, 96,
                )
            }

            else -> {
                val state = stateHolder.value
                val fileName = state.devicePlayingFileName
                val progress = state.devicePlayCurrentTimeMs
                val duration = state.devicePlayTotalTimeMs
                // supportsHierarchicalBrowse is what feeds the hasPrevious argument of
                // PlayerControls.
                val hasPrevious = state.supportsHierarchicalBrowse
                val empty = androidx.compose.runtime.m_2.a
                // Each of the five handlers has its own check-and-store block keyed only on
                // viewModel; the blocks run in a fixed order on every pass.
                val previousChanged = composer.h(viewModel)
                var onPrevious: Any? = composer.M()
                if (previousChanged || onPrevious === empty) {
                    onPrevious = RecorderActions(viewModel, 9)
                    composer.j0(onPrevious)
                }
                val nextChanged = composer.h(viewModel)
                var onNext: Any? = composer.M()
                if (nextChanged || onNext === empty) {
                    onNext = RecorderActions(viewModel, 10)
                    composer.j0(onNext)
                }
                val stopChanged = composer.h(viewModel)
                var onStop: Any? = composer.M()
                if (stopChanged || onStop === empty) {
                    onStop = RecorderActions(viewModel, 11)
                    composer.j0(onStop)
                }
                val toggleChanged = composer.h(viewModel)
                var onToggle: Any? = composer.M()
                if (toggleChanged || onToggle === empty) {
                    // RecorderCallbacks kind 1 casts its argument to Int and forwards it to
                    // viewModel.onProgress, so PlayerControls must call this toggle with an Int;
                    // any other type throws ClassCastException.
                    onToggle = RecorderCallbacks(viewModel, 1)
                    composer.j0(onToggle)
                }
                val seekChanged = composer.h(viewModel)
                var onSeek: Any? = composer.M()
                if (seekChanged || onSeek === empty) {
                    onSeek = RecorderActions(viewModel, 13)
                    composer.j0(onSeek)
                }
                PlayerControls(
                    fileName, progress, duration, hasPrevious,
                    onPrevious as () -> Unit, onNext as () -> Unit, onStop as () -> Unit,
                    onToggle as (Any?) -> Any?, onSeek as () -> Unit, composer, 0,
                )
            }
        }
    }
}
