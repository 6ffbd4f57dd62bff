/*
 * The smart recorder's one-shot events, under the names its view model uses; each is a UiState
 * that RecorderEventCollector turns into a HUD message or the microphone permission request.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

object SmartRecorderEvent {
    val RequestRecordAudioPermission: UiState get() = PermissionErrorEvent
    fun Message(message: UiMessage, isError: Boolean): UiState = ShowToastEvent2(message, isError)
}

/** Asks the page to request the microphone permission and then start again. */
object PermissionErrorEvent : UiState()

/**
 * The event EmitEventLambda sends after the upgrade dialog is confirmed: the one the page's
 * collector answers by opening the upgrade page (IdleState there).
 */
object RecorderMessageEvent {
    val StoppedState: UiState get() = IdleState.INSTANCE
}
