/*
 * Waits a fixed duration and, if the flow is still in the expected stage, logs the timeout, runs
 * the beforeFailure callback, stops scanning after a search timeout and moves to a failed stage
 * carrying the message.
 */
package com.renvavik.maiot_android.ui.viewmodel.device

import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.delay

internal class StageTimeoutLambda(
    private val duration: Long,
    private val viewModel: MachineCodeViewModel,
    private val expectedStage: AddStatus,
    private val message: String,
    private val beforeFailure: Function0<Unit?>,
) {
    suspend fun invokeSuspend() {
        delay(duration)
        // Only fails the stage if it has not moved on while waiting.
        if (viewModel.state.value.stage == expectedStage) {
            val expectedStage = this.expectedStage
            val errorMessage = this.message
            AppLogger.errorWithCause("MachineCodeFlow", "timeout_fired expectedStage=${expectedStage} message=${errorMessage}", null)
            // The callback runs before the scan is stopped and before the stage changes.
            beforeFailure.invoke()
            if (expectedStage == AddStatus.SEARCHING) {
                viewModel.bleClient?.stopScan()
            }

            // Every expected stage other than READING maps to SEARCH_FAILED, so a SEARCHING
            // timeout reports a search failure.
            val nextStage = if (expectedStage == AddStatus.READING) {
                AddStatus.READ_FAILED
            } else {
                AddStatus.SEARCH_FAILED
            }
            viewModel.updateStage(nextStage, message)
        }
    }

}
