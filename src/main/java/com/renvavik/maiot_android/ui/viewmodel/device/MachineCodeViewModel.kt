/*
 * Runs the add-device-by-machine-code flow and publishes its progress as DeviceUiState stages.
 * start loads the device config for a sku on the IO dispatcher and turns it into BLE parameters,
 * then beginSearch creates a MachineCodeBleClient whose callbacks move the stage. Once the client
 * reports NOTIFY_READY, readMachineCode asks the device for its data, and onReadCompleted hands
 * off to verify. verify calls DeviceManager.addDevice with the login token, then sync refreshes
 * the catalog. A generation counter tags each client so callbacks from an older client are
 * dropped, syncJob holds the single config/verify/sync coroutine, and timeoutJob holds the single
 * pending timeout.
 */
package com.renvavik.maiot_android.ui.viewmodel.device

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.renvavik.maiot_android.bluetooth.ble.machinecode.MachineCodeBleClient
import com.renvavik.maiot_android.bluetooth.ble.machinecode.MachineCodeBleParameters
import com.renvavik.maiot_android.bluetooth.ble.machinecode.ScanState
import com.renvavik.maiot_android.data.manager.AcceptedOutcome
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.JWTManager
import com.renvavik.maiot_android.data.manager.addDevice
import com.renvavik.maiot_android.data.manager.refreshCatalog
import com.renvavik.maiot_android.data.manager.ErrorResult
import com.renvavik.maiot_android.data.manager.Rejected
import com.renvavik.maiot_android.data.manager.SyncSuccess
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MachineCodeViewModel(
    application: Application
) : AndroidViewModel(application) {
    /**
     * Every transition uses update with copy, so fields not named in a step, such as readResult or
     * errorCode, carry over from the previous state.
     */
    @JvmField internal val state = MutableStateFlow(DeviceUiState())
    val stateFlow: StateFlow<DeviceUiState> = state.asStateFlow()
    @JvmField internal var bleClient: MachineCodeBleClient? = null
    internal var deviceParams: MachineCodeBleParameters? = null
    @JvmField internal var activeSku: String? = null
    private var syncJob: Job? = null
    private var timeoutJob: Job? = null
    /**
     * Incremented by both beginSearch and releaseBle, and each callback object compares its
     * captured value against it.
     */
    private var generation: Int = 0
    /**
     * Set false when a client is created and true by releaseBle, and checked when a disconnect is
     * reported.
     */
    private var released: Boolean = false
    /**
     * Only NOTIFY_READY sets this true; a new search or a release clears it, and readMachineCode
     * does nothing while it is false.
     */
    @JvmField internal var notifyReady: Boolean = false
    /** Whether the unlock confirmation shows; DeviceFlowAction 4 clears it as it records the timeout code. */
    @JvmField val unlockDeviceConfirmationShown = MutableStateFlow(false)
    private val readGate = ScanState()

    /**
     * Stops any config, verify or sync coroutine and disconnects the BLE client when the ViewModel
     * is destroyed.
     */
    override fun onCleared() {
        cancel()
    }

    fun start(sku: String) {
        AppLogger.info("MachineCodeFlow", "start requested sku=" + sku + " stage=" + state.value.stage + " activeSku=" + activeSku)
        // A repeat call for the same sku is ignored unless the flow ended in CONFIG_FAILED or
        // SEARCH_FAILED. For example, start("A") during SEARCHING for "A" returns here, but after
        // SEARCH_FAILED it restarts.
        if (sku == activeSku && state.value.stage !in listOf(
                AddStatus.CONFIG_FAILED,
                AddStatus.SEARCH_FAILED
            )
        ) {
            AppLogger.warn("MachineCodeFlow", "start ignored reason=already_active sku=" + sku + " stage=" + state.value.stage)
            return
        }
        // Recorded before the launch so that a later start with another sku makes this coroutine
        // discard its result at the activeSku check.
        activeSku = sku
        // Drops any previous client before loading config, so callbacks from a prior search cannot
        // change the new stage.
        releaseBle()
        syncJob?.cancel()
        syncJob = viewModelScope.launch { LoadSkuConfigLambda(this@MachineCodeViewModel, sku).invokeSuspend() }
    }

    /**
     * Stops the coroutine and the BLE client but leaves the stage, activeSku and deviceParams
     * untouched.
     */
    fun cancel() {
        AppLogger.info("MachineCodeFlow", "cancel stage=" + state.value.stage)
        syncJob?.cancel()
        releaseBle()
    }

    /**
     * With cached parameters it rescans without fetching the config again; otherwise it restarts
     * from config loading for the last sku.
     */
    fun retrySearch() {
        AppLogger.info("MachineCodeFlow", "retry_search stage=" + state.value.stage + " parametersReady=" + (deviceParams != null) + " activeSku=" + activeSku)
        val parameters = deviceParams
        if (parameters != null) {
            releaseBle()
            deviceParams = parameters
            beginSearch()
        } else
            activeSku?.let { start(it) }
    }

    /**
     * Any stage change cancels the pending timeout, so a search or read timeout only fires if no
     * stage callback arrives first.
     */
    fun updateStage(stage: AddStatus, message: String?) {
        timeoutJob?.cancel()
        AppLogger.errorWithCause("MachineCodeFlow", "stage=" + stage + " message=" + message, null)
        state.update { it.copy(stage = stage, message = message) }
    }

    internal fun beginSearch() {
        val params = deviceParams ?: run {
            AppLogger.errorWithCause("MachineCodeFlow", "begin_search aborted reason=parameters_null activeSku=" + activeSku, null)
            return
        }
        // The new value is captured by the callback object below. For example, generation 4
        // becomes 5 here; a later releaseBle makes it 6, so this client's callbacks return early
        // from then on.
        val currentGeneration = (generation + 1).also { generation = it }
        released = false
        notifyReady = false
        readGate.active = false
        AppLogger.info("MachineCodeFlow", "begin_search generation=" + currentGeneration + " deviceName=" + params.deviceName)
        bleClient = MachineCodeBleClient(getApplication(), params, object : MachineCodeBleClient.Callback {
            override fun onStateChanged(state: Int) {
                // Each callback starts with this check so a stale client cannot overwrite the
                // stage of the current one.
                if (currentGeneration != generation)
                    return
                AppLogger.logWithTag("MachineCodeFlow", "state_changed generation=" + currentGeneration + " state=" + state)
                when (state) {
                    MachineCodeBleClient.STATE_BLUETOOTH_OFF -> updateStage(AddStatus.BLUETOOTH_OFF, null as String?)
                    MachineCodeBleClient.STATE_PERMISSION_MISSING -> updateStage(AddStatus.PERMISSION_MISSING, null as String?)
                    MachineCodeBleClient.STATE_SEARCHING ->
                        {
                            notifyReady = false
                            updateStage(AddStatus.SEARCHING, null as String?)
                        }
                    MachineCodeBleClient.STATE_CONNECTING -> updateStage(AddStatus.CONNECTING, null as String?)
                    MachineCodeBleClient.STATE_NOTIFY_READY ->
                        {
                            notifyReady = true
                            updateStage(AddStatus.NOTIFY_READY, null as String?)
                        }
                    MachineCodeBleClient.STATE_NOT_FOUND -> updateStage(AddStatus.SEARCH_FAILED, null as String?)
                    MachineCodeBleClient.STATE_CONNECT_FAILED -> updateStage(AddStatus.CONNECT_FAILED, null as String?)
                    // A disconnect reported while this client is still in use becomes READ_FAILED
                    // with a retry message.
                    MachineCodeBleClient.STATE_DISCONNECTED ->
                        if (!released)
                            updateStage(AddStatus.READ_FAILED, "设备连接已断开，请重试")
                    else -> Unit
                }
            }

            override fun onReadStarted() {
                if (currentGeneration != generation)
                    return
                AppLogger.logWithTag("MachineCodeFlow", "read_started generation=" + currentGeneration)
                updateStage(AddStatus.READING, null as String?)
            }

            // Stores the full result for verify, which takes the sku from readResult and the code
            // from machineCode.
            override fun onReadCompleted(result: MachineCodeBleParameters.ReadResult) {
                if (currentGeneration != generation)
                    return
                AppLogger.logWithTag(
                    "MachineCodeFlow",
                    "read_completed generation=" + currentGeneration + " skuPresent=" + result.sku.isNotBlank() + " machineCodeLength=" + result.machineCode.length
                )
                state.update {
                    it.copy(
                        stage = AddStatus.VERIFYING,
                        readResult = result,
                        machineCode = result.machineCode,
                        message = null
                    )
                }
                verify()
            }

            override fun onError(message: String, errorCode: Int?) {
                if (currentGeneration != generation)
                    return
                AppLogger.errorWithCause("MachineCodeFlow", "generation=" + currentGeneration + " error=" + message, null)
                // The stage becomes READ_FAILED unless the flow is already in one of the listed
                // setup or scan stages, which are kept. For example, READING becomes READ_FAILED,
                // while BLUETOOTH_OFF stays. This path bypasses updateStage, so the pending
                // timeout is not cancelled.
                val currentStage = state.value.stage
                val stage = if (currentStage in (AddStatus.entries - listOf<Any>(
                        AddStatus.SEARCH_FAILED,
                        AddStatus.CONNECT_FAILED,
                        AddStatus.PERMISSION_MISSING,
                        AddStatus.BLUETOOTH_OFF,
                        AddStatus.LOADING_CONFIG,
                        AddStatus.CONFIG_FAILED
                    ))) AddStatus.READ_FAILED else currentStage
                state.update {
                    it.copy(
                        stage = stage,
                        message = message,
                        errorCode = errorCode?.toString(),
                        showErrorDialog = errorCode != null,
                        errorDialogMessage = message
                    )
                }
            }
        })
        state.update { it.copy(stage = AddStatus.SEARCHING, message = null) }
        AppLogger.info("MachineCodeFlow", "stage=SEARCHING generation=" + currentGeneration + " timeoutMs=" + 15000L)
        // The search timeout is scheduled after startScan. Any state callback delivered afterwards
        // cancels it through updateStage.
        bleClient?.startScan()
        // If the stage is still SEARCHING after 15 s, the empty onTimeout does nothing and the
        // stage stays SEARCHING with the not-found hint as its message.
        scheduleTimeout(15000L, AddStatus.SEARCHING, "没有找到设备，请确认设备已开机并靠近手机"){}
    }

    /**
     * Ignored unless the current client has reported NOTIFY_READY.
     */
    fun readMachineCode() {
        if (!notifyReady) {
            AppLogger.warn("MachineCodeFlow", "read_machine_code ignored reason=notify_not_ready")
            return
        }
        AppLogger.info("MachineCodeFlow", "read_machine_code start timeoutMs=" + 10000L)
        readGate.active = true
        state.update { it.copy(stage = AddStatus.READING, message = null, errorCode = null) }
        bleClient?.sendRequest()
        // If the stage is still READING after 10 s, the onTimeout block runs, and then updateStage
        // attaches the read hint as the message.
        scheduleTimeout(10000L, AddStatus.READING, "未能读取设备信息，请重试"){
            updateStage(AddStatus.READ_FAILED, null as String?)
        }
    }

    fun verify() {
        val value = state.value
        val machineCode = value.machineCode
        val sku = value.readResult?.sku?.ifBlank { null } ?: activeSku
        // Both the machine code and the sku (the one read from the device, else the one the flow
        // started with) must be non-blank; otherwise the flow ends in VERIFY_FAILED with an
        // invalid-info message.
        if (machineCode != null && !machineCode.isBlank() && sku != null && !sku.isBlank()) {
            AppLogger.info("MachineCodeFlow", "verify_start sku=" + sku + " machineCodeLength=" + machineCode.length)
            // Replaces any running config or sync coroutine so only one network flow updates the
            // state.
            syncJob?.cancel()
            syncJob = viewModelScope.launch {
                // A blank token is turned into null so the check below treats blank and missing
                // the same way.
                val token = withContext(Dispatchers.IO) { AppModule.provideTokenStore().getCurrentToken().ifBlank { null } }
                if (token.isNullOrBlank()) {
                    updateStage(AddStatus.VERIFY_FAILED, "登录状态已失效，请重新登录")
                    return@launch
                }
                state.update { it.copy(stage = AddStatus.VERIFYING, message = null, errorCode = null) }
                // Rejected keeps the server's error code and message. AcceptedOutcome records
                // whether the device was already bound and continues to the sync step in the same
                // coroutine.
                when (val outcome = withContext(Dispatchers.IO) { DeviceManager.addDevice(token, machineCode, sku) }) {
                    is Rejected -> {
                        AppLogger.warn("MachineCodeFlow", "verify_rejected errorCode=" + outcome.errorCode + " message=" + outcome.message)
                        state.update {
                            it.copy(
                                stage = AddStatus.VERIFY_FAILED,
                                message = outcome.message,
                                errorCode = outcome.errorCode,
                                addInProgress = false,
                                alreadyBound = false
                            )
                        }
                    }

                    is AcceptedOutcome -> {
                        AppLogger.info("MachineCodeFlow", "verify_accepted alreadyBoundCurrent=" + outcome.alreadyBound)
                        state.update {
                            it.copy(
                                stage = AddStatus.ADDING,
                                alreadyBound = outcome.alreadyBound,
                                addInProgress = true,
                                message = null
                            )
                        }
                        sync(token)
                    }
                }
            }
            return
        }
        AppLogger.errorWithCause(
            "MachineCodeFlow",
            "verify_aborted machineCodePresent=" + !machineCode.isNullOrBlank() + " skuPresent=" + !sku.isNullOrBlank(),
            null
        )
        updateStage(AddStatus.VERIFY_FAILED, "设备信息无效")
    }

    /**
     * Runs in the caller's coroutine after the device is added. Failure here does not undo the
     * add, which is why addInProgress stays true.
     */
    internal suspend fun sync(token: String) {
        AppLogger.info("MachineCodeFlow", "sync_start")
        state.update { it.copy(addInProgress = true, stage = AddStatus.ADDING, message = null) }
        when (
            val result = withContext(Dispatchers.IO) {
                // Refreshes the catalog on the IO dispatcher; the second argument is passed as
                // true.
                DeviceManager.refreshCatalog(token, true)
            }
        ) {
            is SyncSuccess -> {
                AppLogger.info("MachineCodeFlow", "sync_success action=load_cards")
                // Card loading runs only after a successful refresh and before the stage becomes
                // SUCCESS.
                DeviceManager.loadDeviceCards(JWTManager.getJWTSub().orEmpty(), null, null)
                state.update { it.copy(stage = AddStatus.SUCCESS, message = null) }
            }

            is ErrorResult -> {
                AppLogger.errorWithCause("MachineCodeFlow", "sync_failed message=" + result.message, null)
                state.update {
                    it.copy(
                        stage = AddStatus.SYNC_FAILED,
                        message = "设备已添加，卡片暂未加载：${result.message}",
                        addInProgress = true
                    )
                }
            }
        }
    }

    /**
     * Starts a sync by itself, outside the verify path. markAdded sets addInProgress before the
     * refresh begins.
     */
    fun startSync(markAdded: Boolean) {
        syncJob?.cancel()
        syncJob = viewModelScope.launch {
            val token = withContext(Dispatchers.IO) { AppModule.provideTokenStore().getCurrentToken() }.ifBlank { null }
            if (token.isNullOrBlank()) {
                updateStage(AddStatus.VERIFY_FAILED, "登录状态已失效，请重新登录")
                return@launch
            }
            if (markAdded)
                state.update { it.copy(addInProgress = true) }
            sync(token)
        }
    }

    private fun releaseBle() {
        AppLogger.info("MachineCodeFlow", "release_ble stage=" + state.value.stage + " generation=" + generation + " clientPresent=" + (bleClient != null))
        // Bumping the generation makes callbacks from the old client ignored
        generation++
        timeoutJob?.cancel()
        timeoutJob = null
        readGate.active = false
        notifyReady = false
        released = true
        // Disconnect is called only after the generation bump and flag resets, so any callback it
        // causes is discarded.
        bleClient?.disconnect()
        bleClient = null
    }

    // Fails the flow with the given message if it is still in expectedStage after durationMs
    private fun scheduleTimeout(durationMs: Long, expectedStage: AddStatus, message: String, onTimeout:()->Unit) {
    AppLogger.logWithTag("MachineCodeFlow", "timeout_schedule expectedStage=" + expectedStage + " durationMs=" + durationMs)
    // Only one timeout is pending at a time, and scheduling a new one cancels the previous one.
    timeoutJob?.cancel()
    timeoutJob = viewModelScope.launch {
        delay(durationMs)
        // The stage check turns the timeout into a no-op once the flow has moved past
        // expectedStage.
        if (state.value.stage == expectedStage) {
            onTimeout()
            updateStage(state.value.stage, message)
        }
    }
}

    /** The add flow's "done" on a verified device: the binding is synced and the device marked added. */
    fun completeBinding() = startSync(true)

    /** The add flow's retry on the verifying step: the machine code is verified again. */
    fun retryVerification() = verify()

    /**
     * Reruns only the catalog sync, for example after SYNC_FAILED, reading a fresh token first.
     */
    fun retrySync() {
        AppLogger.info("MachineCodeFlow", "retry_sync requested")
        syncJob?.cancel()
        syncJob = viewModelScope.launch {
            val token = withContext(Dispatchers.IO) { AppModule.provideTokenStore().getCurrentToken() }.ifBlank { null }
            if (token.isNullOrBlank()) {
                updateStage(AddStatus.VERIFY_FAILED, "登录状态已失效，请重新登录")
                return@launch
            }
            sync(token)
        }
    }
}
