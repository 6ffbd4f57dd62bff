/*
 * Builds a coroutine block that adds a user-chosen candidate and routes its failures.
 */
package com.renvavik.maiot_android.ui.viewmodel.device

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import app.model.MgIdentifiedDevice

// Adds the selected candidate; a timeout goes to awaitVerification, other failures to handleError.
internal fun AddDeviceViewModel.selectDeviceStep(selected: MgIdentifiedDevice): suspend CoroutineScope.() -> Unit = {
    try {
        addDevice(selected)
    } catch (error: TimeoutCancellationException) {
        // TimeoutCancellationException subclasses CancellationException, so this catch must come
        // before the next one or timeouts would be rethrown.
        awaitVerification()
    } catch (error: CancellationException) {
        // Rethrown so real cancellation stops the coroutine instead of reaching handleError.
        throw error
    } catch (error: Exception) {
        handleError(error)
    }
}
