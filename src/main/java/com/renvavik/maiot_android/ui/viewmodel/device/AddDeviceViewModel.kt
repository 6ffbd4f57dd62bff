/*
 * Runs the add-device flow: it scans for devices, adds one automatically when the scan is
 * unambiguous, then verifies and syncs it, publishing every step through one immutable UI state
 * flow. Each public entry point launches at most one coroutine, held in job, and each does nothing
 * while another is active. The session, pendingDevice and attemptId fields carry data from search
 * into add and sync. Timeouts go to awaitVerification, other failures go to handleError, and
 * cancelPending writes a closing status when the user or onCleared stops a running job.
 */
package com.renvavik.maiot_android.ui.viewmodel.device

import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.renvavik.maiot_android.data.manager.AddFailure
import com.renvavik.maiot_android.data.manager.AddSuccess
import com.renvavik.maiot_android.data.manager.AuthSession
import com.renvavik.maiot_android.data.manager.CancelledResult
import com.renvavik.maiot_android.data.manager.DeviceBindingManager
import com.renvavik.maiot_android.data.manager.DeviceBusyException
import com.renvavik.maiot_android.ui.screens.device.DeviceScreenHandler
import com.renvavik.maiot_android.utils.AppLogger
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.model.BindState
import app.model.MgIdentifiedDevice
import app.model.SyncStatus

class AddDeviceViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = DeviceBindingManager(application)
    internal val state = MutableStateFlow(AddDeviceUiState())
    val uiState: StateFlow<AddDeviceUiState> = state.asStateFlow()

    private var session: AuthSession? = null
    private var pendingDevice: MgIdentifiedDevice? = null
    private var job: Job? = null
    /**
     * Only used to tag log lines, so every step of one search and its add can be matched up.
     */
    internal var attemptId = ""
    private var lastSearchTime = 0L

    fun startSearch() {
        // A running job makes this a no-op, so repeated taps cannot start parallel scans that
        // overwrite each other's state.
        if (job?.isActive == true) {
            return
        }
        // Reset before launching so that earlier results cannot affect failure-status choices for
        // this attempt.
        pendingDevice = null
        attemptId = UUID.randomUUID().toString()
        state.value = AddDeviceUiState()
        job = viewModelScope.launch {
            try {
                val freshSession = repository.createLoginSession()
                session = freshSession
                val result = repository.scanAndConnect(freshSession) { step ->
                    DeviceScreenHandler(this@AddDeviceViewModel, 2)(step)
                }
                // An empty result is turned into an exception so it goes through handleError.
                // There its joined warnings become the message, and with no pending device the
                // status becomes SEARCH_FAILED.
                if (result.devices.isEmpty()) {
                    throw IllegalArgumentException(
                        result.warnings.joinToString("\n").ifBlank {
                            "没有找到可识别的设备，请确认设备已开机并靠近手机"
                        }
                    )
                }
                state.update {
                    it.copy(
                        devices = result.devices,
                        warnings = result.warnings
                    )
                }
                val onlyDevice = result.devices.singleOrNull()
                // Auto-add happens only when the scan is unambiguous: one identified device, one
                // raw candidate, no warnings, and not bound to another account. For example, two
                // candidates with one identified gives candidateCount 2, so the flow stops with
                // searchDone = true.
                if (onlyDevice != null &&
                    onlyDevice.bindingState != BindState.BOUND_OTHER &&
                    result.candidateCount == 1 &&
                    result.devices.size == 1 &&
                    result.warnings.isEmpty()
                ) {
                    addDevice(onlyDevice)
                } else {
                    lastSearchTime = SystemClock.elapsedRealtime()
                    state.update { it.copy(searchDone = true) }
                }
            } catch (_: TimeoutCancellationException) {
                awaitVerification()
            } catch (cancelled: CancellationException) {
                // Real cancellation is rethrown so the coroutine ends normally instead of showing
                // an error.
                throw cancelled
            } catch (failure: Exception) {
                handleError(failure)
            }
        }
    }

    /** The add job under the name ActionInvoker's connect step reads and sets. */
    var connectJob: Job?
        get() = job
        set(value) { job = value }

    /** The candidate being added, if one was picked. */
    val selectedDevice: MgIdentifiedDevice? get() = pendingDevice

    /** ActionInvoker's next step once the device is added: verification and sync. */
    fun advance() = startVerifying()

    /** ActionInvoker's start-over: a new search. */
    fun restart() = startSearch()

    fun startVerifying() {
        // Sync can only be retried once a device has been added, meaning deviceState.finished is
        // set.
        if (job?.isActive == true || !state.value.deviceState.finished) return
        job = viewModelScope.launch {
            try {
                syncDevice()
            } catch (_: TimeoutCancellationException) {
                awaitVerification()
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (failure: Exception) {
                handleError(failure)
            }
        }
    }

    fun cancelPending() {
        // This is read before cancel(), because the job is no longer active afterwards.
        val wasActive = job?.isActive == true
        job?.cancel()
        job = null
        when {
            // An add that already succeeded stays a success, and only a sync cut off midway is
            // marked FAILED.
            wasActive && state.value.deviceState.finished -> {
                val device = state.value.deviceState
                if (state.value.syncStatus == SyncStatus.SYNCING) {
                    updateSyncResult(device.success, SyncStatus.FAILED)
                }
            }

            // A job cut off during search or add gets a terminal status. If a device was pending,
            // the message asks the user to confirm the uncertain add result.
            wasActive && !state.value.searchDone -> {
                val current = state.value.deviceState.status
                if (current != AddStatus.SUCCESS) {
                    val cancelledStatus = if (state.value.deviceState.finished) {
                        AddStatus.SUCCESS
                    } else if (pendingDevice != null) {
                        AddStatus.VERIFY_FAILED
                    } else {
                        AddStatus.SEARCH_FAILED
                    }
                    setTerminalStatus(
                        cancelledStatus,
                        when (cancelledStatus) {
                            AddStatus.VERIFY_FAILED -> "添加已中断，请确认此设备的添加结果"
                            AddStatus.SUCCESS -> "设备已添加，请重试同步卡片"
                            else -> "添加已中断，请重新查找设备"
                        }
                    )
                }
            }
        }
    }

    internal suspend fun syncDevice() {
        // Without a pending device there is nothing to sync, so the call returns quietly.
        val device = pendingDevice ?: return
        val currentSession = session
            ?: throw IllegalArgumentException("登录状态已失效，请返回后重新添加")
        repository.verifyLoginUnchanged(currentSession)
        // SYNCING is written before the remote call so that cancelPending can detect an
        // interrupted sync.
        updateSyncResult(state.value.deviceState.success, SyncStatus.SYNCING)
        val status = repository.resolveSyncStatus(currentSession, device.machineCode, null)
        updateSyncResult(state.value.deviceState.success, status)
    }

    internal suspend fun addDevice(candidate: MgIdentifiedDevice) {
        val currentSession = session
            ?: throw IllegalArgumentException("登录状态已失效，请返回后重新添加")
        repository.verifyLoginUnchanged(currentSession)
        // This is set before addAndVerify, so a later failure or timeout resolves to VERIFY_FAILED
        // instead of SEARCH_FAILED.
        pendingDevice = candidate
        state.update {
            it.copy(
                searchDone = false,
                deviceState = it.deviceState.copy(
                    machineCode = candidate.machineCode,
                    product = candidate.product,
                    status = AddStatus.VERIFYING,
                    message = null,
                    reason = null
                )
            )
        }
        val result = repository.addAndVerify(currentSession, candidate) { step ->
            DeviceScreenHandler(this@AddDeviceViewModel, 1)(step)
        }
        when (result) {
            is AddSuccess -> updateSyncResult(result.alreadyAdded, result.syncStatus)
            is AddFailure -> {
                // The failure reason is stored first, because setTerminalStatus only replaces
                // status and message.
                state.update {
                    it.copy(deviceState = it.deviceState.copy(reason = result.reason))
                }
                setTerminalStatus(
                    status = AddStatus.VERIFY_FAILED,
                    message = result.message
                )
            }
            // An add whose outcome is unknown is shown as VERIFY_FAILED so the user can check
            // again.
            CancelledResult.INSTANCE -> setTerminalStatus(
                AddStatus.VERIFY_FAILED,
                "添加结果暂未确认，请重试确认"
            )
        }
    }

    /**
     * Any call marks the add as finished with SUCCESS status and clears the error fields. Only the
     * success flag and the sync status vary, so a failed sync never undoes a completed add.
     */
    internal fun updateSyncResult(success: Boolean, status: SyncStatus?) {
        state.update {
            it.copy(
                deviceState = it.deviceState.copy(
                    status = AddStatus.SUCCESS,
                    reason = null,
                    message = null,
                    finished = true,
                    success = success
                ),
                syncStatus = status
            )
        }
    }

    /**
     * Called after a timeout. It first checks the login again. A busy device triggers the full
     * reset in handleError, and otherwise the timeout is reported according to how far the flow
     * got.
     */
    internal suspend fun awaitVerification() {
        val currentSession = session
        if (currentSession != null) {
            try {
                repository.verifyLoginUnchanged(currentSession)
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (failure: Exception) {
                handleError(failure)
                return
            }
        }
        if (state.value.deviceState.finished) {
            val finalSuccess = state.value.deviceState.success
            updateSyncResult(finalSuccess, SyncStatus.FAILED)
        } else {
            setTerminalStatus(
                status = resolveFailureStatus(),
                message = if (pendingDevice != null) {
                    "添加结果暂未确认，请重试确认"
                } else {
                    "查找设备超时，请将设备靠近手机后重试"
                }
            )
        }
    }

    internal fun handleError(failure: Exception) {
        // A busy device discards the session, the pending device and all UI state, returning to
        // IDLE with only the exception's message.
        if (failure is DeviceBusyException) {
            session = null
            pendingDevice = null
            state.value = AddDeviceUiState(
                deviceState = DeviceUiState(
                    status = AddStatus.IDLE,
                    message = failure.message
                )
            )
            return
        }
        // After a completed add, errors only affect the sync status.
        if (state.value.deviceState.finished) {
            val finalSuccess = state.value.deviceState.success
            updateSyncResult(finalSuccess, SyncStatus.FAILED)
        } else {
            val status = resolveFailureStatus()
            setTerminalStatus(
                status = status,
                message = failure.message ?: "设备添加失败，请重试"
            )
        }
    }

    /**
     * The cause is chosen by progress: a pending device means the add stage failed, LOADING_CONFIG
     * means config loading failed, and anything else is a search failure.
     */
    private fun resolveFailureStatus(): AddStatus =
        when {
            pendingDevice != null -> AddStatus.VERIFY_FAILED
            state.value.deviceState.status == AddStatus.LOADING_CONFIG ->
                AddStatus.CONFIG_FAILED
            else -> AddStatus.SEARCH_FAILED
        }

    /**
     * Clears searchDone and keeps the device fields, so machineCode and product stay visible next
     * to the error.
     */
    private fun setTerminalStatus(status: AddStatus, message: String) {
        AppLogger.warn("MgAutomaticOnboarding", "attempt=$attemptId terminal=$status")
        state.update {
            it.copy(
                searchDone = false,
                deviceState = it.deviceState.copy(
                    status = status,
                    message = message
                )
            )
        }
    }

    override fun onCleared() {
        // Closes any running job with a proper terminal status before the ViewModel is destroyed.
        cancelPending()
    }
}
