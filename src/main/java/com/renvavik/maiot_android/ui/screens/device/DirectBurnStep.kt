/*
 * Turns the add-device stage into what the connect page's action panel shows: a coarser step, an
 * optional failure, whether the flow is busy, and whether the machine code is shown. The when
 * covers every AddStatus without an else. Each failed stage keeps the step it failed at and adds
 * the reason, and AddDeviceScreen picks its retry by that failure.
 */
package com.renvavik.maiot_android.ui.screens.device

import com.renvavik.maiot_android.ui.viewmodel.device.AddStatus
import com.renvavik.maiot_android.ui.viewmodel.device.DeviceUiState

/** The step of the direct-burn connect flow the action panel shows. */
enum class DirectBurnStep { PREPARING, SEARCHING, CONNECTING, READING, VERIFYING, ADDING, DONE }

/** Why the direct-burn connect flow stopped at its step. */
enum class DirectBurnFailure { CONFIG, BLUETOOTH_OFF, PERMISSION, NOT_FOUND, CONNECTION, READ, VERIFY, SYNC }

/** The connect page's state as the action panel presents it: step, busy, failure, machine code shown. */
fun DeviceUiState.presentation(): DirectBurnConnectionPresentation {
    // IDLE and LOADING_CONFIG both read as PREPARING. NOTIFY_READY stays under CONNECTING, because
    // the read only starts once AddDeviceScreen sees that stage.
    val (step, failure) = when (stage) {
        AddStatus.IDLE, AddStatus.LOADING_CONFIG -> DirectBurnStep.PREPARING to null
        AddStatus.CONFIG_FAILED -> DirectBurnStep.PREPARING to DirectBurnFailure.CONFIG
        AddStatus.BLUETOOTH_OFF -> DirectBurnStep.SEARCHING to DirectBurnFailure.BLUETOOTH_OFF
        AddStatus.PERMISSION_MISSING -> DirectBurnStep.SEARCHING to DirectBurnFailure.PERMISSION
        AddStatus.SEARCHING -> DirectBurnStep.SEARCHING to null
        AddStatus.SEARCH_FAILED -> DirectBurnStep.SEARCHING to DirectBurnFailure.NOT_FOUND
        AddStatus.CONNECTING, AddStatus.NOTIFY_READY -> DirectBurnStep.CONNECTING to null
        AddStatus.CONNECT_FAILED -> DirectBurnStep.CONNECTING to DirectBurnFailure.CONNECTION
        AddStatus.READING -> DirectBurnStep.READING to null
        AddStatus.READ_FAILED -> DirectBurnStep.READING to DirectBurnFailure.READ
        AddStatus.VERIFYING -> DirectBurnStep.VERIFYING to null
        AddStatus.VERIFY_FAILED -> DirectBurnStep.VERIFYING to DirectBurnFailure.VERIFY
        AddStatus.ADDING -> DirectBurnStep.ADDING to null
        AddStatus.SYNC_FAILED -> DirectBurnStep.ADDING to DirectBurnFailure.SYNC
        AddStatus.SUCCESS -> DirectBurnStep.DONE to null
    }
    // Busy means no failure and not DONE. For example, READING gives busy true, while READ_FAILED
    // and SUCCESS both give false. The machine code shows whenever it is non-null, whatever the
    // stage.
    return DirectBurnConnectionPresentation(step, failure == null && step != DirectBurnStep.DONE, failure, machineCode != null)
}
