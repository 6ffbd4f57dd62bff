/*
 * The record detail page's view model: it observes one recording from Room, runs every AI job on
 * it (polish, summary, translation, mind map), each behind PermissionChecker, and sends the
 * page's one-off events. Polish and summary results come back through Callbacks
 * (RecordDetailCallbacks), which update the state, save the result and record the usage.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.entity.RecordingEntity
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.DeniedOutcome
import com.renvavik.maiot_android.data.manager.DenyReason
import com.renvavik.maiot_android.data.manager.RecordingManager
import com.renvavik.maiot_android.data.manager.RecordingMindmapPathUpdater
import com.renvavik.maiot_android.data.manager.UsageManager
import com.renvavik.maiot_android.data.remote.BaiduTranslateCall
import com.renvavik.maiot_android.data.remote.MindmapRequest
import com.renvavik.maiot_android.data.remote.SpeechTextPolisher
import com.renvavik.maiot_android.data.remote.SummaryResult
import com.renvavik.maiot_android.data.remote.summarizeText as summarizeRemote
import com.renvavik.maiot_android.ui.components.ai.SummaryData
import com.renvavik.maiot_android.ui.components.layouts.ProcessingMode
import com.renvavik.maiot_android.ui.screens.products.recorder.RecordDetailCallbacks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.ArrayList

/**
 * Keeps the whole page in one MutableStateFlow that is changed only through copy, so each AI job
 * sets its busy flag when it starts and clears it on success or failure. Polish and summary stream
 * their results into the Callbacks object built from this view model. Translation and the mind map
 * run inline and report through showMessage. Polish and the mind map first pass through
 * permission-check jobs, and any denial ends in updateRecordState. There are two buffered streams:
 * events carries page events and eventFlow carries UiEvent HUD messages, so up to 64 emits queue
 * without waiting on a slow collector.
 */
class RecordDetailViewModel : ViewModel() {

    /** The results of the polish and summary streams. */
    interface Callbacks {
        fun onSaveProgress(progress: Int)
        fun onMarkProcessed(shareType: ProcessingMode)
        /**
         * Receives each chunk that SpeechTextPolisher.polish streams during polishText.
         */
        fun onPolishProgress(chunk: String)
        fun onPolishSuccess(result: String)
        fun onPolishFailure(error: String)
        /**
         * Receives each chunk that summarizeRemote streams during summarizeText.
         */
        fun onSummarizeProgress(chunk: String)
        fun onSummarySuccess(result: SummaryResult)
        fun onSummaryFailure(error: String)
    }

    /** HUD and navigation events for the page. */
    sealed class UiEvent {
        data class SyncSuccess(val message: String) : UiEvent()
        data class Success(val message: String) : UiEvent()
        data class Error(val message: String) : UiEvent()
        data class Loading(val message: String) : UiEvent()
        object QuotaExceeded : UiEvent()
    }

    /**
     * The starting state has no recording, the first tab selected and every busy flag off. The
     * deny reason stays DAILY_LIMIT_REACHED until updateRecordState stores the real one.
     */
    val _uiState = MutableStateFlow(
        RecordUiState(
            recording = null, isLoading = false, activeTab = 0, polishedText = "", polishStreamText = "",
            showPolished = false, isPolishing = false, polishProgressResId = null, translatedText = "",
            selectedTranslateLang = "", isTranslating = false, summaryData = null, summaryStreamText = "",
            isSummarizing = false, summaryError = false, summaryProgressResId = null, mindmapPath = "",
            isMindmapping = false, mindmapError = null, timelineList = emptyList(), showUpgradeDialog = false,
            upgradeDenyReason = DenyReason.DAILY_LIMIT_REACHED, upgradeFeatureType = "", currentUsage = 0, dailyLimit = 0
        )
    )
    /**
     * This returns the mutable flow itself, so outside code such as RecordDetailCallbacks can
     * write the state. The state property below is the read-only view of the same flow.
     */
    val uiState: MutableStateFlow<RecordUiState> get() = _uiState
    val state: StateFlow<RecordUiState> = _uiState.asStateFlow()

    /** Page events: RecordDetailEvent values and the recorder events (RetryEvent, ResetErrorEvent). */
    val _events = MutableSharedFlow<Any>(extraBufferCapacity = 64)
    /**
     * Like uiState, this exposes the mutable flow, so other classes can emit page events into it.
     */
    val events: MutableSharedFlow<Any> get() = _events
    private val _eventFlow = MutableSharedFlow<UiEvent>(extraBufferCapacity = 64)
    val eventFlow: SharedFlow<UiEvent> = _eventFlow.asSharedFlow()

    /** The running observation of the recording (LoadRecorderDetailEffect replaces it). */
    var job: Job? = null

    /** Playback position the page keeps while switching tabs. */
    val progress = MutableStateFlow(0)

    /**
     * Created once with a reference back to this view model. polishText and summarizeText hand its
     * method references to the remote streams.
     */
    private val callbacks: Callbacks = RecordDetailCallbacks(this)

    /**
     * Empty while no recording is loaded.
     */
    val machineCode: String get() = _uiState.value.recording?.machineCode.orEmpty()

    /** The machine code of the recording p0_2's detail collector last loaded (it sets it before each state update). */
    var currentGroupId: String = ""

    /**
     * The previous observation is cancelled first, so only one recording's updates reach the
     * state. Calling again with the same id restarts the collection.
     */
    fun loadRecording(detailId: String) {
        job?.cancel()
        job = viewModelScope.launch { observeRecordingDetailSuspend(detailId) }
    }

    suspend fun observeRecordingDetailSuspend(detailId: String) = observeRecordingDetail(detailId)

    /**
     * Launches in viewModelScope so non-suspending callers can post a message. The emit happens
     * after this call returns.
     */
    fun showMessage(message: UiMessage, isError: Boolean) {
        viewModelScope.launch { emitMessageCoroutine(message, isError) }
    }

    fun saveProgress(value: Int) { progress.value = value }

    /**
     * Does exactly what saveProgress does.
     */
    fun setProgress(value: Int) { progress.value = value }

    fun markProcessed(mode: ProcessingMode) = callbacks.onMarkProcessed(mode)

    /** A denied AI job: remembers why and opens the upgrade prompt. */
    fun updateRecordState(outcome: DeniedOutcome, feature: String) {
        // All four busy flags are cleared together because a denial can come from any AI job. The
        // usage count and daily limit are stored for the upgrade dialog.
        _uiState.update {
            it.copy(
                isPolishing = false, isSummarizing = false, isTranslating = false, isMindmapping = false,
                showUpgradeDialog = true, upgradeDenyReason = outcome.reason, upgradeFeatureType = feature,
                currentUsage = outcome.currentUsage, dailyLimit = outcome.dailyLimit
            )
        }
    }

    /**
     * Only hides the dialog; the deny reason and usage numbers stay in the state.
     */
    fun dismissUpgradeDialog() = _uiState.update { it.copy(showUpgradeDialog = false) }

    // ---- polish ----

    fun polish() {
        // Returns quietly, with no message, when no recording or no content is loaded.
        val content = _uiState.value.recording?.content ?: return
        // Anything under 30 characters is refused before any permission check. For example, a
        // 29-character transcript never reaches the polisher.
        if (content.length < 30) {
            showMessage(ResourceMsg(R.string.ai_content_too_short), true)
        } else {
            // The permission check runs in viewModelScope, so it stops when the view model is
            // cleared.
            viewModelScope.launch { CheckAiPolishPermissionJob(this@RecordDetailViewModel, content).run() }
        }
    }

    suspend fun polishText(content: String) {
        // Clears the earlier streamed text so an old run does not show under the new one.
        _uiState.update { it.copy(isPolishing = true, polishStreamText = "") }
        // Results arrive only through the callbacks. isPolishing is not cleared here.
        SpeechTextPolisher.polish(content, callbacks::onPolishProgress, callbacks::onPolishSuccess, callbacks::onPolishFailure)
    }

    suspend fun savePolishedText(recording: RecordingEntity, result: String) = aiPolishCoroutine(recording, result)

    suspend fun emitPolishCompleted() = _eventFlow.emit(UiEvent.Success(""))

    /**
     * A failure only dismisses the page's loading indicator on events; nothing is sent on
     * eventFlow.
     */
    suspend fun emitPolishFailed() = _events.emit(RecordDetailEvent.DismissLoading)

    // ---- summary ----

    fun summarize() {
        // Unlike polish, this applies no minimum length.
        val content = _uiState.value.recording?.content ?: return
        viewModelScope.launch { summaryRequest(content) }
    }

    suspend fun summarizeText(text: String?) {
        // A null text falls back to the recording's content. If both are null, the method returns
        // without touching the state.
        val content = text ?: _uiState.value.recording?.content ?: return
        _uiState.update { it.copy(isSummarizing = true, summaryError = false, summaryStreamText = "") }
        summarizeRemote(content, callbacks::onSummarizeProgress, callbacks::onSummaryFailure, callbacks::onSummarySuccess)
    }

    suspend fun emitSummaryCompleted() = _eventFlow.emit(UiEvent.Success(""))

    suspend fun emitSummaryFailed() = _events.emit(RecordDetailEvent.DismissLoading)

    // ---- translation ----

    suspend fun translateText(content: String, lang: LanguageItem) {
        // The chosen language is recorded before the call, so selectedTranslateLang is set even
        // when the call fails.
        _uiState.update { it.copy(isTranslating = true, translatorError = null, selectedTranslateLang = lang.value) }
        // The source language is detected automatically and the target is lang.value.
        val result = BaiduTranslateCall(content, "auto", lang.value).execute()
        // On failure the result is not saved and no usage is recorded.
        if (!result.success) {
            _uiState.update { it.copy(isTranslating = false, translatorError = result.error) }
            showMessage(ErrorMessage(result.error), true)
            return
        }
        // The translation is saved only when a recording is loaded, but usage is counted either
        // way.
        _uiState.value.recording?.let { RecordingManager.updateTranslation(it.detailId, result.translatedText, lang.value) }
        UsageManager.addUsage(1, machineCode, "translate")
        // Switches to tab 1 so the new translation is shown.
        _uiState.update { it.copy(isTranslating = false, translatedText = result.translatedText, activeTab = 1) }
        showMessage(ResourceMsg(R.string.ai_translate_success), false)
    }

    // ---- mind map ----

    fun exportMindMap(filesDir: File) {
        // Needs a summary first; without one nothing happens and no message is shown.
        val summary = _uiState.value.summaryData ?: return
        viewModelScope.launch { CheckMindmapPermissionJob(this@RecordDetailViewModel, summary, filesDir).run() }
    }

    suspend fun saveMindMap(summary: SummaryData, filesDir: File) {
        val recording = _uiState.value.recording ?: return
        _uiState.update { it.copy(isMindmapping = true, mindmapError = null) }
        // Keeps only the UI SummarySection entries and converts each into the remote type, copying
        // its points into a new ArrayList.
        val sections = summary.sections.filterIsInstance<com.renvavik.maiot_android.ui.components.ai.SummarySection>()
            .map { com.renvavik.maiot_android.data.remote.SummarySection(it.subTitle, ArrayList<String>(it.points as List<String>)) }
        val result = MindmapRequest(
            SummaryResult(summary.mainTitle, sections, summary.overview, summary.keyPoints, summary.conclusion)
        )
        if (!result.success) {
            _uiState.update { it.copy(isMindmapping = false, mindmapError = result.error) }
            showMessage(ErrorMessage(result.error), true)
            return
        }
        // The file is filesDir/mindmap/<detailId>.png, so exporting again for the same recording
        // overwrites the earlier image.
        val file = File(filesDir, "mindmap/${recording.detailId}.png")
        // The write runs on the IO dispatcher. mkdirs creates the mindmap folder on the first
        // export.
        withContext(Dispatchers.IO) {
            file.parentFile?.mkdirs()
            // result.data is Base64 text, decoded here into the image bytes.
            file.writeBytes(Base64.decode(result.data, Base64.DEFAULT))
            RecordingMindmapPathUpdater().update(recording.detailId, file.absolutePath)
        }
        // Usage is recorded only after the image is written and its path is stored.
        UsageManager.addUsage(1, recording.machineCode, "mindmap")
        _uiState.update { it.copy(isMindmapping = false, mindmapPath = file.absolutePath) }
    }

    // ---- delete ----

    fun deleteRecording() {
        // Does nothing when no recording is loaded.
        val detailId = _uiState.value.recording?.detailId ?: return
        viewModelScope.launch { DeleteRecordingLambda(this@RecordDetailViewModel, detailId)() }
    }
}
