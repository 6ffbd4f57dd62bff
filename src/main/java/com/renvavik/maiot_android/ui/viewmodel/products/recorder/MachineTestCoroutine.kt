/*
 * After a one-second pause, sends a custom machine-code command with a five-second limit. It turns
 * the result into a localized message in machineCodeResult and logs it. isUsingDevice is checked
 * before sending and again before publishing, so a request or device that is no longer current
 * writes nothing.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.app.Application
import android.bluetooth.BluetoothDevice
import com.renvavik.maiot_android.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

private suspend fun RecorderViewModel.machineTestCoroutine(
    context: Application,
    requestId: Int,
    device: BluetoothDevice
) {
    delay(1000)
    if (!isUsingDevice(requestId, device)) return
    mutableState.update { it.copy(rcspMachineCodeTest = context.getString(R.string.rcsp_machine_test_reading)) }
    val commandJob = Job()
    val result = try {
        // withTimeoutOrNull returns null when the five seconds run out, which the elvis branch
        // maps to a TIMEOUT outcome.
        withTimeoutOrNull(5000) {
            sendCustomCommand(
                device = device,
                job = commandJob,
                requestId = requestId
            )
        } ?: MachineCodeResult(
            outcome = MachineCodeOutcome.TIMEOUT
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the caller's cancellation propagates instead of being
        // reported as SEND_ERROR.
        throw e
    } catch (e: Exception) {
        MachineCodeResult(
            outcome = MachineCodeOutcome.SEND_ERROR
        )
    } finally {
        // Runs on every path, including timeout and cancellation, so the per-request job never
        // outlives this call.
        commandJob.cancel()
    }

    val outcome = result.outcome
    // -1 fills the format argument when no status came back; the log line below prints the raw,
    // possibly null, status.
    val status = result.status ?: -1

    if (isUsingDevice(requestId, device)) {
        val resultMsg = when (outcome) {
            MachineCodeOutcome.SUCCESS -> context.getString(
                R.string.rcsp_machine_test_success,
                result.machineCode
            )
            MachineCodeOutcome.EMPTY -> context.getString(R.string.rcsp_machine_test_empty)
            MachineCodeOutcome.OUTER_ERROR -> context.getString(
                R.string.rcsp_machine_test_outer_error,
                status
            )
            MachineCodeOutcome.FORMAT_ERROR -> context.getString(R.string.rcsp_machine_test_format_error)
            MachineCodeOutcome.DEVICE_ERROR -> context.getString(
                R.string.rcsp_machine_test_device_error,
                status
            )
            MachineCodeOutcome.SEND_ERROR -> context.getString(R.string.rcsp_machine_test_send_error)
            MachineCodeOutcome.TIMEOUT -> context.getString(R.string.rcsp_machine_test_timeout)
        }
        mutableState.update { it.copy(rcspMachineCodeTest = resultMsg) }
        appendLog("RCSP machine-code test: $outcome, status=${result.status}")
    }
}

/** Starts the machine-code probe of the device just connected; a newer connection makes it moot. */
fun RecorderViewModel.startMachineTest(device: BluetoothDevice) {
    val requestId = machineTestGeneration.incrementAndGet()
    viewModelScope.launch { machineTestCoroutine(getApplication(), requestId, device) }
}
