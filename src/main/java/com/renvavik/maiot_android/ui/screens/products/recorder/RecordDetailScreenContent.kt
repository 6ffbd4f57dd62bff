/*
 * Draws the recorder detail screen from constructor-held state: a fixed-height header band with
 * the title bar and connection banner laid over it, then a tab row whose selection, stored in
 * pageIndex, picks which content pane is shown below. Everything is read from the shared
 * MutableState holders during composition, so writes to uiState or pageIndex from elsewhere
 * recompose the affected parts. The caller builds the object and then calls it like a composable
 * with the scaffold padding. Callbacks and the view model are passed straight through to child
 * composables and item handlers.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.audio.MachineCodeAudioPlayer
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState
import theme.HeaderBackground

/**
 * Holds no state of its own; the MutableState and MutableIntState fields belong to the caller and
 * are both read and written here, so a pageIndex change made by the tab row is visible to whoever
 * created the holder.
 */
internal class RecordDetailScreenContent(
    private val items: List<Any>,
    private val listState: LazyListState,
    private val onItemClick: (Any) -> Unit,
    private val context: Context,
    private val recorderViewModel: BaseRecorderViewModel,
    private val isCompact: Boolean,
    private val audioPlayer: MachineCodeAudioPlayer,
    private val isEnabled: Boolean,
    private val onBackClick: () -> Unit,
    private val onRetryClick: () -> Unit,
    private val uiState: MutableState<RecorderUiState>,
    private val onStopClick: () -> Unit,
    private val showDetailSheet: MutableState<Boolean>,
    private val selectedTabIndex: MutableState<Int>,
    private val pageIndex: MutableIntState,
    private val expandedState: MutableState<Boolean>,
) {
    /**
     * Applies the given padding once on the outer column, so every section, including the header
     * background, is inset by it.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
        ) {
            // Box stacks its children, so the 160 dp background is drawn first and the header
            // column, as the later child, sits over it; the outer Box takes the height of the
            // taller of the two.
            Box(modifier = Modifier.fillMaxWidth()) {
                // 顶部背景区域，标题与连接状态叠加在其上
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(160.dp)
                            .background(HeaderBackground, RectangleShape),
                )

                Column(modifier = Modifier.fillMaxWidth()) {
                    // Reading uiState.value here subscribes this column to the state, so a new
                    // RecorderUiState recomposes the title and the banner.
                    val state = uiState.value
                    // An empty deviceName falls back to the string resource title; any non-empty
                    // name, even one of only spaces, is shown as it is.
                    val displayName = if (state.deviceName.isNotEmpty()) state.deviceName else stringResource(R.string.ble_recorder_title)

                    ScreenHeader(
                        title = displayName,
                        onBackClick = onBackClick,
                        actions = {
                            RecordDetailHeaderActions(
                                isEnabled = isEnabled,
                                isCompact = isCompact,
                                onStopClick = onStopClick,
                                viewModel = recorderViewModel,
                                context = context,
                                showDetailSheet = showDetailSheet,
                                selectedTabIndex = selectedTabIndex,
                                pageIndex = pageIndex,
                                expandedState = expandedState,
                            )
                        },
                    )

                    ConnectionBanner(
                        isEnabled = isEnabled,
                        batteryLevel = state.batteryLevel,
                        storageInfo = state.storageInfo,
                        isCharging = state.isCharging,
                        deviceModel = state.deviceModel,
                        firmwareVersion = state.firmwareVersion,
                        isActive = state.isConnecting || state.connectionState == 1,
                        onClick = { onRetryClick() },
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(top = 12.dp),
                    )
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            ScreenTabs(
                tabs = items,
                selectedIndex = pageIndex.intValue,
                onTabSelected = remember { { index: Int -> pageIndex.intValue = index } },
            )
            HorizontalDivider(color = Color(0xFFEEEEEE))

            // Only indexes 0 and 1 render a pane; any other pageIndex value leaves the area under
            // the divider empty because the when has no else branch.
            when (pageIndex.intValue) {
                0 ->
                    RecordingsContent(
                        state = uiState.value,
                        listState = listState,
                        onItemClick = onItemClick,
                        onItemAction = remember(context, recorderViewModel) {
                            RecordingItemHandler(context, recorderViewModel, selectedTabIndex, 0)
                        },
                    )
                1 ->
                    if (isCompact) {
                        RecorderFilesContent(
                            state = uiState.value,
                            audioPlayer = audioPlayer,
                            viewModel = recorderViewModel,
                            isEnabled = isEnabled,
                            onItemClick = onItemClick,
                            onItemAction = remember(context, recorderViewModel) {
                                RecordingItemHandler(context, recorderViewModel, selectedTabIndex, 1)
                            },
                            onItemSecondaryAction = remember(context, recorderViewModel) {
                                RecordingItemHandler(context, recorderViewModel, selectedTabIndex, 2)
                            },
                            onAction = remember(context, recorderViewModel) {
                                RecordingActionHandler(context, recorderViewModel, selectedTabIndex, 0)
                            },
                        )
                    } else {
                        RecorderContent(
                            state = uiState.value,
                            audioPlayer = audioPlayer,
                            viewModel = recorderViewModel,
                            isEnabled = isEnabled,
                            onItemClick = onItemClick,
                            onItemAction = remember(context, recorderViewModel) {
                                RecordingItemHandler(context, recorderViewModel, selectedTabIndex, 3)
                            },
                            onItemSecondaryAction = remember(context, recorderViewModel) {
                                RecordingItemHandler(context, recorderViewModel, selectedTabIndex, 4)
                            },
                            onAction = remember(context, recorderViewModel) {
                                RecordingActionHandler(context, recorderViewModel, selectedTabIndex, 1)
                            },
                        )
                    }
            }
        }
    }
}
