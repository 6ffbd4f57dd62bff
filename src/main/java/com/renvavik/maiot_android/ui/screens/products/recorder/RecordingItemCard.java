/*
 * A files-tab card's content as the card takes it (a ColumnScope content lambda in compiled form):
 * the RecordingItemCard composable with the row's file, states and player.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.renvavik.maiot_android.ui.components.audio.MachineCodeAudioPlayer;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener;
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState;
import com.renvavik.maiot_android.utils.OtgFileItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

/**
 * Adapts a card's column content slot to the RecordingItemCard composable: the row's file, states
 * and player are captured at construction, and each invoke hands them on unchanged with the slot's
 * ColumnScope and composer.
 */
public final class RecordingItemCard implements Function3<ColumnScope, Composer, Integer, Unit> {
    private final OtgFileItem file;
    private final String moreActionsDescription;
    private final RecorderUiState uiState;
    private final RecorderListener viewModel;
    private final CoroutineScope scope;
    private final boolean isRecordingFolder;
    private final MachineCodeAudioPlayer player;
    /**
     * These two MutableState fields are the very instances the builder passed in, so anything the
     * composable writes into them is seen by every other holder of those states.
     */
    private final MutableState<Object> isOpeningFileActions;
    private final MutableState<Object> fileActionTarget;

    public RecordingItemCard(OtgFileItem file, String moreActionsDescription, RecorderUiState uiState, RecorderListener viewModel,
                             CoroutineScope scope, boolean isRecordingFolder, MachineCodeAudioPlayer player,
                             MutableState<Object> isOpeningFileActions, MutableState<Object> fileActionTarget) {
        this.file = file;
        this.moreActionsDescription = moreActionsDescription;
        this.uiState = uiState;
        this.viewModel = viewModel;
        this.scope = scope;
        this.isRecordingFolder = isRecordingFolder;
        this.player = player;
        this.isOpeningFileActions = isOpeningFileActions;
        this.fileActionTarget = fileActionTarget;
    }

    @Override
    public Unit invoke(ColumnScope column, Composer composer, Integer changed) {
        // The incoming changed value is not forwarded; 0 is passed instead, which in Compose's
        // convention marks every argument's change status as unknown, so the composable compares
        // them itself.
        RecordingItemCardKt.RecordingItemCard(column, file, moreActionsDescription, uiState, viewModel, scope, isRecordingFolder, player,
                isOpeningFileActions, fileActionTarget, composer, 0);
        // Function3 here returns Unit, so the singleton is returned once the card is drawn.
        return Unit.INSTANCE;
    }
}
