/*
 * Builds a coroutine block that adds a given device, with the same structure as selectDeviceStep.
 */
package com.renvavik.maiot_android.ui.viewmodel.device

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import app.model.MgIdentifiedDevice

// Adds the given device; a timeout goes to awaitVerification, other failures to handleError.
internal fun AddDeviceViewModel.deviceStep(device: MgIdentifiedDevice): suspend CoroutineScope.() -> Unit = {
    try {
        addDevice(device)
    } catch (error: TimeoutCancellationException) {
        // Timeouts are caught first because they are also CancellationExceptions.
        awaitVerification()
    } catch (error: CancellationException) {
        // Ordinary cancellation is rethrown so it ends the coroutine rather than being reported as
        // a failure.
        throw error
    } catch (error: Exception) {
        handleError(error)
    }
}
