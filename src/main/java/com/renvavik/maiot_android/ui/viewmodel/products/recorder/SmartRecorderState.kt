/*
 * The smart recorder's state as RecorderPanelLambda reads it: SmartRecorderUiState, with the
 * remaining quota, the formatted final transcript (logText, which SentenceUpdateTask writes) and the
 * SCO/engine/recording flags under the names the panel uses.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

typealias SmartRecorderState = SmartRecorderUiState

val SmartRecorderUiState.remainingSeconds get() = remainingQuotaSeconds
val SmartRecorderUiState.finalText get() = logText.orEmpty()
val SmartRecorderUiState.isConnecting get() = isConnectingSco
val SmartRecorderUiState.isStarting get() = isInitializing
val SmartRecorderUiState.isConnected get() = isScoConnected
val SmartRecorderUiState.isListening get() = isRecording
