/*
 * The record detail's state under the names the detail list's tab bodies (ComposeLambdaWrapper
 * kinds 3-5) read: the tab, the transcript (the original or polished text and the polish step),
 * the translation, the summary and the document (the mind map the page exports).
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import app.entity.RecordingEntity

val RecordUiState.selectedTab get() = activeTab
val RecordUiState.transcriptText get() = polishStreamText.ifEmpty { if (showPolished) polishedText else recording?.content.orEmpty() }
val RecordUiState.isTranscribing get() = isPolishing
val RecordUiState.isTranscriptReady get() = !recording?.content.isNullOrEmpty()
/** The polish step reports its failures as messages; the state keeps none. */
val RecordUiState.transcriptError: String? get() = null
val RecordUiState.transcriptStatusRes get() = polishProgressResId
/** The timeline's sentences are the original text: none while the polished text is shown. */
val RecordUiState.sentences get() = if (showPolished) emptyList() else timelineList
val RecordUiState.translationText get() = translatedText
val RecordUiState.summary get() = summaryData
val RecordUiState.summaryStatusRes get() = summaryProgressResId
val RecordUiState.documentText get() = mindmapPath
val RecordUiState.isGeneratingDocument get() = isMindmapping
val RecordUiState.documentError get() = mindmapError

/** The title a recording is shown under: its time. */
val RecordingEntity.title get() = usageTime
