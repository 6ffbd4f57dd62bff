/*
 * Drives a speech-to-text recording screen over a Bluetooth headset. startSco finds a connected
 * HFP device and opens SCO audio; when SCO connects, the callback calls initializeEngine, which
 * checks the models, loads or reuses the speech engine and then calls onEngineReady to start
 * recording automatically. The flags in _uiState gate each step: isConnectingSco, isScoConnected,
 * isInitializing, isInitialized and isRecording. Recognized sentences are appended to
 * sentenceList and can be edited there in place. One-shot messages and the microphone permission
 * request go out through messageFlow, and onCleared releases both the engine and SCO.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.bluetooth.HfpManager
import bluetooth.ScoCallback
import app.bluetooth.ScoManager
import com.google.android.gms.internal.mlkit_common.lf
import com.renvavik.maiot_android.data.manager.DenyReason
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.ModelManager
import com.renvavik.maiot_android.speech.SpeechEngineProvider
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.model.CardPermission
import app.model.ModelRepository

class SmartRecorderViewModel(application: Application) : AndroidViewModel(application) {

    val context = application.applicationContext

    // --- Engine & connection state ---
    @JvmField val _uiState = MutableStateFlow(
        SmartRecorderUiState(
            false, false, false, false, false, "", "", false, false, "", false,
            emptyList(), true, false, DenyReason.DAILY_LIMIT_REACHED, 0, 0, 0, 0
        )
    )
    @JvmField val uiState = _uiState

    /**
     * With no replay or buffer, an event emitted while nothing collects messageFlow is dropped,
     * and emit suspends until every active collector has taken the event.
     */
    private val _messageChannel = MutableSharedFlow<UiState>()
    val messageFlow = _messageChannel.asSharedFlow()
    /** The same event flow under the names the save and upgrade actions use. */
    val screenState get() = _messageChannel
    val messageEvents get() = _messageChannel

    /** Ready: a new final sentence is in the list; the page scrolls the transcript to its end (StoppedState there). */
    object RecordingState { val Ready: UiState get() = StoppedState.INSTANCE }

    // --- Sentence list (supports in-place editing) ---
    val sentenceList = SnapshotStateList<SentenceItem>()

    // --- Managers ---
    private val speechManager = SpeechEngineProvider.getManager(context)
    val speechEngine get() = speechManager

    private val hfpManager = HfpManager.getInstance(context)
    /**
     * Reuses the shared ScoManager.instance, or creates it while locking on ScoManager and
     * checking again, so concurrent creators end up with one instance.
     */
    private val scoManager = ScoManager.instance ?: synchronized(ScoManager) {
        ScoManager.instance ?: ScoManager(context.applicationContext).also { ScoManager.instance = it }
    }
    /**
     * Holds the address of the last SCO-connected device, or empty when that address is null.
     * Cards carry no device id, so findSelectedModel goes by the page's machine code instead.
     */
    private var connectedDeviceId: String = ""
    /** Set while a stop is in progress; blocks starting a new recording */
    @Volatile private var isStoppingRecording = false

    /** Whether the user is a member; selects the model set used by the engine */
    var isMember = false

    /** Language used to pick and load the speech models */
    private var currentSpeechLanguage = "zh"

    /** The card's machine code, set when the page opens; quota and usage are counted on it. */
    var selectedModelCode = ""
    var language: String
        get() = currentSpeechLanguage
        set(value) { currentSpeechLanguage = value }
    /** Set while a save runs (SaveRecordingLambda clears it). */
    @Volatile var isStarting = false
    /** The recognized sentences of the current session. */
    val transcriptSegments get() = sentenceList
    /** Emits TranscriptChanged after each recogniser result SentenceUpdateTask applies (the page applies its results inline). */
    val transcriptEvents = kotlinx.coroutines.flow.MutableSharedFlow<Any>(extraBufferCapacity = 16)
    internal val quotaUseCase = LoadQuotaLambda(this)
    suspend fun loadQuota() = quotaUseCase()

    fun initializeEngine() {
        // Only initialize when the engine is neither ready nor already loading
        if (!_uiState.value.isInitialized && !_uiState.value.isInitializing) {
            // Returns before any flag is set, so a later call can retry; checkModelsReady has
            // already put the missing-model state into the UI.
            if (!checkModelsReady()) {
                AppLogger.info(TAG, "Model not available, waiting for download")
                return
            }

            // Setting this before loading makes the guard above reject overlapping calls, such as
            // a second SCO connect while the engine is still loading.
            _uiState.update { it.copy(isInitializing = true) }
            AppLogger.info(TAG, "Initializing speech engine, isMember=$isMember, language=$currentSpeechLanguage")

            // Register recognizer callbacks before loading the engine
            // A replacement (reviewed text, second pass) supersedes the sentence of its index.
            speechManager.onResult = { text, isFinal, isReplacement, index, start, end, glued ->
                if (isFinal) {
                    val at = sentenceList.indexOfFirst { it.index == index }
                    if (isReplacement && at >= 0) sentenceList[at] = sentenceList[at].copy(textSV = text)
                    // Reviews finish out of order, so a new sentence goes in by its index.
                    else sentenceList.add(sentenceList.count { it.index < index }, SentenceItem(index, text, null, start, end, glued))
                    viewModelScope.launch { ReadyEventEmitter(this@SmartRecorderViewModel).run() }
                }
                _uiState.update { it.copy(partialText = if (isFinal) "" else text) }
            }
            // A recognizer error clears isRecording so that the record button and onEngineReady
            // see an idle state again.
            speechManager.onError = { message ->
                _uiState.update { it.copy(isRecording = false) }
                postMessage(StringMsg(message), isError = true)
            }

            // Captures membership and language once, so the prewarm check, the model check and
            // initialize all use the same pair.
            val member = isMember
            val language = currentSpeechLanguage
            val engineReady = if (SpeechEngineProvider.isPrewarmed(language, member)) {
                AppLogger.info("MgSpeechEngineProvider", "InitializeIfNeeded: Model was pre-warmed. Fast returning true.")
                true
            } else {
                // A non-empty list from getAvailableModels is treated as models still missing, the
                // same rule checkModelsReady uses.
                val missingModels = ModelManager.getAvailableModels(language, member)
                if (missingModels.isNotEmpty()) {
                    AppLogger.error(
                        "MgSpeechEngineProvider",
                        "InitializeIfNeeded: CANNOT initialize because models $missingModels are still missing!",
                        null
                    )
                    false
                } else {
                    AppLogger.info("MgSpeechEngineProvider", "InitializeIfNeeded: Cache miss or config changed. Initializing...")
                    val initialized = SpeechEngineProvider.getManager(context).initialize(language, member)
                    // The provider's loaded language and membership are recorded only after a
                    // successful initialize.
                    if (initialized) {
                        SpeechEngineProvider.loadedIsMember = member
                        SpeechEngineProvider.loadedLanguage = language
                    }
                    initialized
                }
            }

            if (engineReady) {
                // For members the engine is marked ready only once speechManager reports
                // readiness, either now or later through onReady; other users are marked ready at
                // once.
                if (isMember) {
                    val readyAction = {
                        _uiState.update { it.copy(isInitialized = true, isInitializing = false) }
                        onEngineReady()
                    }
                    // Run now if the engine already reported ready, otherwise wait for it
                    if (speechManager.isReady) {
                        readyAction()
                        return
                    }
                    speechManager.onReady = readyAction
                    return
                }
                _uiState.update { it.copy(isInitialized = true, isInitializing = false) }
                onEngineReady()
                return
            }
            // Clearing the initializing flag on failure lets a later call to initializeEngine try
            // again.
            _uiState.update { it.copy(isInitializing = false) }
            postMessage(StringMsg("引擎加载失败"), isError = true)
        }
    }

    override fun onCleared() {
        speechManager.stopRecognition()
        speechManager.release()
        scoManager.listener = null
        scoManager.stopSco()
        AppLogger.info(TAG, "SmartRecorderViewModel cleared and resources released")
    }

    /**
     * Starts recording automatically once the headset is connected and the engine is ready.
     */
    fun onEngineReady() {
        val s = _uiState.value
        // Starts only when the recorder is idle, the headset is connected and the engine is ready;
        // otherwise it does nothing.
        if (!s.isRecording && !s.hasAutoStarted && s.isScoConnected && s.isInitialized) {
            requestStartRecording()
            _uiState.update { it.copy(hasAutoStarted = true) }
        }
    }

    /**
     * Checks whether the models for the current language are available. If not,
     * marks them as missing in the UI state and returns false.
     */
    fun checkModelsReady(): Boolean {
        val langModelCodes = ModelManager.getAvailableModels(currentSpeechLanguage, isMember)
        // An empty missing-model list means the models are ready, and the UI state is left
        // untouched.
        if (langModelCodes.isEmpty()) return true

        // First time when none of the missing models has a stored record
        val tokenStore = ModelRepository.getInstance(context)
        // needsRedownload is true only when no missing code has a download record; for example,
        // with codes a and b where a has a record, it is false.
        val isFirstTimeExposure = langModelCodes.all { tokenStore.downloadRecords[it] == null }

        AppLogger.info(TAG, "Models not available: $langModelCodes, isFirstTime=$isFirstTimeExposure")
        _uiState.update { it.copy(
            showModelDownload = true,
            isFirstTimeDownload = isFirstTimeExposure,
            modelsToDownload = langModelCodes,
        ) }
        return false
    }


    // ============================================================
    //  Bluetooth SCO
    // ============================================================

    /**
     * Finds a connected HFP headset and starts the SCO audio link to it.
     */
    fun startSco() {
        // Prevents overlapping connection attempts; isConnectingSco is cleared by the early return
        // below or by the SCO callbacks.
        if (_uiState.value.isConnectingSco) return
        _uiState.update { it.copy(isConnectingSco = true) }

        // Fall back to the bonded devices when the known device is missing or not connected
        var activeDevice = hfpManager.connectedDevice
        if (activeDevice == null || !hfpManager.isConnected(activeDevice)) {
            // When the service or adapter is unavailable, the fallback is an empty set, so the
            // search finds nothing and the method reports disconnected.
            val systemManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            val adapter = systemManager?.adapter
            val bondedDevice = (adapter?.bondedDevices ?: emptySet()).firstOrNull { hfpManager.isConnected(it) }
            if (bondedDevice != null) {
                hfpManager.connectedDevice = bondedDevice
                activeDevice = bondedDevice
            }
        }

        if (activeDevice == null) {
            _uiState.update { it.copy(isScoConnected = false, isConnectingSco = false) }
            return
        }

        // Register state callback before starting so we don't miss the SCO handshake signal
        val scoCallback = object : ScoCallback {
            // On SCO connection the engine is initialized, and that path ends by auto-starting
            // recording through onEngineReady.
            override fun onSCOConnected(id: BluetoothDevice?) {
                connectedDeviceId = id?.address ?: ""
                _uiState.update { it.copy(isScoConnected = true, isConnectingSco = false) }
                initializeEngine()
            }
            override fun onDeviceLost(id: BluetoothDevice?) {
                _uiState.update { it.copy(isScoConnected = false, isConnectingSco = false) }
            }
        }
        // Replaces any listener left from an earlier call, so only the newest callback receives
        // SCO events.
        scoManager.listener = scoCallback

        // Verify HFP is connected before attempting SCO
        if (hfpManager.isConnected(activeDevice)) {
            if (scoManager.isStarting) {
                AppLogger.debug("BluetoothScoManager", "SCO 连接已在进行中")
                return
            }
            scoManager.targetDevice = activeDevice
            scoManager.isStarting = true
            scoManager.connectSco()
            return
        }
        AppLogger.debug("BluetoothScoManager", "无法启动 SCO：HFP 未连接")
        // Reuses the listener's lost-device path so that both connection flags are cleared the
        // same way as for a real disconnect.
        scoManager.listener?.onDeviceLost(activeDevice)
    }

    /** Resolves the active permission of the card whose machine code the page opened. */
    fun findSelectedModel(): CardPermission? {
        val machine = DeviceManager.machines.value
            .find { it.machineCode == selectedModelCode }
        // Returns null when no card matches selectedModelCode, including before the page set it.
        return machine?.findActivePermission()
    }

    // ============================================================
    //  Recording Control
    // ============================================================

    /**
     * Main record button click handler.
     *
     * While recording, flags processing; otherwise starts the recording flow.
     */
    fun toggleRecording() {
        // Pressing while recording only sets isProcessing (the stop dialog); the recording itself is stopped through
        // stopRecording.
        if (_uiState.value.isRecording) {
            setProcessing(true)
            return
        }
        viewModelScope.launch { requestStartRecording() }
    }


    /**
     * Sets the processing flag in the UI state.
     */
    fun setProcessing(isProcessing: Boolean) {
        _uiState.update { it.copy(showExitConfirm = isProcessing) }
    }

    /**
     * Checks permission, headset connection, engine and models before starting recording.
     */
    fun requestStartRecording() {
        if (isStoppingRecording) return
        // Any nonzero result from lf.a emits RequestRecordAudioPermission and aborts, so the UI
        // can ask for permission and the user can press again.
        if (lf.a(context, "android.permission.RECORD_AUDIO") != 0) {
            AppLogger.debug(TAG, "开始录音前申请麦克风权限")
            viewModelScope.launch {
                _messageChannel.emit(SmartRecorderEvent.RequestRecordAudioPermission)
            }
            return
        }

        if (!_uiState.value.isScoConnected) {
            postMessage(StringMsg("请先连接蓝牙耳机"), isError = true)
            return
        }

        if (!_uiState.value.isInitialized) {
            postMessage(StringMsg("引擎加载中，请稍候"), isError = true)
            return
        }

        // Model Readiness Check: If missing, show banner instead of starting
        if (checkModelsReady()) {
            // isRecording is set before start, so a second press routes to setProcessing instead
            // of starting again.
            viewModelScope.launch {
                StartSpeechRecognitionLambda(this@SmartRecorderViewModel)(this)
            }
        }
    }

    /**
     * Stops the current recording.
     */
    fun stopRecording() {
        // Ignores the call when nothing is recording or a stop is already running, so
        // speechManager.stop is never run twice at once.
        if (!_uiState.value.isRecording || isStoppingRecording) return

        isStoppingRecording = true // Set lock here
        _uiState.update { it.copy(isRecording = false) }

        // The lock is released only after stop returns, and until then requestStartRecording exits
        // at its first check.
        viewModelScope.launch {
            isStarting = true
            SaveRecordingLambda(this@SmartRecorderViewModel, false)()
            isStoppingRecording = false
        }
    }

    /**
     * Sends a UI message through the message flow for in-UI display.
     *
     * @param message The message content to show.
     * @param isError Whether the message represents an error condition.
     */
    fun postMessage(message: UiMessage, isError: Boolean) {
        // Emitting inside viewModelScope lets non-suspending callers, such as engine callbacks,
        // post messages.
        viewModelScope.launch {
            _messageChannel.emit(SmartRecorderEvent.Message(message, isError))
        }
    }

    /**
     * Strips trailing punctuation from the sentence at [index]; the edited text is used when present.
     */
    fun trimTrailingPunctuation(index: Int) {
        // An index outside sentenceList throws; an empty text is left unchanged.
        val item = sentenceList[index]
        val text = item.editedText ?: item.textOnline
        // Removes every trailing character in the set; for example, "Hello?!" becomes "Hello", and
        // text made only of punctuation becomes empty.
        val trimmed = text.dropLastWhile { it in "。！？.!?，," }
        if (trimmed != text) {
            // Writes back to whichever field was read, so an edit never overwrites the recognized
            // text.
            val newItem = if (item.editedText != null)
                item.copy(editedText = trimmed)
            else
                item.copy(textOnline = trimmed)
            sentenceList[index] = newItem
        }
    }

    companion object {
        private const val TAG = "SmartRecorderViewModel"

        /** The call form EngineReinitTask and initMembership use. */
        fun initializeEngine(viewModel: SmartRecorderViewModel) = viewModel.initializeEngine()
    }
}
