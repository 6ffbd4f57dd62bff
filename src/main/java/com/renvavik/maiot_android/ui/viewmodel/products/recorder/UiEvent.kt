package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.ui.components.MessageLevel

/**
 * One-off events of the recorder page (RecorderBluetoothViewModel.eventFlow) besides a plain
 * ResourceMsg (an error) and NavigateToSmartRecorder: a message shown at its level.
 */
sealed class UiEvent {
    data class LevelMessageEvent(val data: UiMessage, val level: MessageLevel) : UiEvent()
}

typealias LevelMessageEvent = UiEvent.LevelMessageEvent
typealias RecorderUiEvent_LevelMessage = UiEvent.LevelMessageEvent
