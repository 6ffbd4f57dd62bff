/*
 * Renders one of four recorder composables through a single (Composer, Int) function object. Its
 * five untyped slots are reinterpreted by casts according to caseIndex. Case 0 puts a
 * ComposeLambdaWrapper in a rounded card, case 1 calls languageSelector, and case 2 calls
 * recordingList. Any other value draws the record-detail header, with an optional audio player and
 * a tab row. Callers must fill the slots in the order each branch casts them. The secondary
 * constructors do this for cases 0 and 3.
 */
package com.renvavik.maiot_android.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.ui.components.audio.AudioPlayer
import com.renvavik.maiot_android.ui.components.audio.MachineCodeAudioPlayer
import com.renvavik.maiot_android.ui.components.layouts.languageSelector
import com.renvavik.maiot_android.ui.screens.products.recorder.OptionRow
import com.renvavik.maiot_android.ui.screens.products.recorder.RecordDetailCallbacks
import com.renvavik.maiot_android.ui.screens.products.recorder.recordingList
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordUiState
import kotlinx.coroutines.CoroutineScope
import app.entity.RecordingEntity

class RecorderPanelContent(
    private val items: Any?,
    private val holder: Any?,
    private val scope: Any?,
    private val pager: Any?,
    private val viewModel: Any?,
    flags: Int,
    private val caseIndex: Int
) : (Composer, Int) -> Unit {

    /**
     * Fills the slots for case 0. The click callback goes into holder and the state goes into
     * viewModel, where case 0 reads it as a State.
     */
    constructor(
        items: List<*>,
        onClick: () -> Unit,
        scope: CoroutineScope,
        pager: MutableState<*>,
        state: MutableState<*>
    ) : this(items, onClick, scope, pager, state, 0, 0)

    /**
     * Fills the slots for case 3 in a shifted order that matches the casts in the else branch.
     * items gets the option list, holder the entity, scope the player, pager the UI state and
     * viewModel the detail view model.
     */
    constructor(
        entity: RecordingEntity,
        player: MachineCodeAudioPlayer,
        items: List<*>,
        detailViewModel: RecordDetailViewModel,
        uiState: MutableState<*>
    ) : this(items, entity, player, uiState, detailViewModel, 0, 3)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            when (caseIndex) {
                0 -> Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                    content = ComposeLambdaWrapper(
                        items as List<*>,
                        holder as () -> Unit,
                        scope as CoroutineScope,
                        pager as MutableState<*>,
                        viewModel as State<*>
                    ) as @Composable ColumnScope.() -> Unit
                )
                // In this case the items slot carries a Modifier and viewModel carries composable
                // content, so the slot names do not describe what they hold.
                1 -> languageSelector(
                    items as Modifier,
                    holder as String,
                    scope as String,
                    pager as (String) -> Unit,
                    viewModel as @Composable () -> Unit
                )
                2 -> recordingList(
                    items as List<*>,
                    holder as (Any?) -> Unit,
                    scope as (Any?) -> Unit,
                    pager as String,
                    viewModel as Modifier
                )
                else -> {
                    val entity = holder as RecordingEntity
                    val player = scope as MachineCodeAudioPlayer
                    val uiState = pager as State<RecordUiState>
                    val detailViewModel = viewModel as RecordDetailViewModel
                    Column {
                        val audioPath = entity.audioPath
                        // The player appears only for member records whose audio path is non-null
                        // and not blank, so a path made only of spaces also hides it.
                        if (entity.isMemberRecord && audioPath != null && audioPath.isNotBlank()) {
                            AudioPlayer(player)
                        }
                        // Reading uiState.value during composition makes this block recompose
                        // whenever the state changes, including the active tab.
                        val activeTab = uiState.value.activeTab
                        // Keyed on detailViewModel, so the callback object survives recompositions
                        // and is rebuilt only for a different view model instance.
                        val onTabSelected = remember(detailViewModel) { RecordDetailCallbacks(detailViewModel, 0) }
                        OptionRow(items as List<*>, activeTab, onTabSelected)
                        HorizontalDivider(color = Color(0xFFEEEEEE))
                    }
                }
            }
        }
        // Runs the composable body with the composer handed in by the caller.
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
