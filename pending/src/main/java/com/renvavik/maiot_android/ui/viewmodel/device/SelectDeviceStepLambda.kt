/*
 * Builds a coroutine block that adds a user-chosen candidate and routes its failures.
 */
package com.renvavik.maiot_android.ui.viewmodel.device

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import app.model.MgIdentifiedDevice

// Adds the selected candidate; a timeout triggers refreshNetworkRequest, other failures go to fail.
internal fun AddDeviceViewModel.selectDeviceStep(selected: MgIdentifiedDevice): suspend CoroutineScope.() -> Unit = {
    try {
        addDevice(selected)
    } catch (error: TimeoutCancellationException) {
        // TimeoutCancellationException subclasses CancellationException, so this catch must come
        // before the next one or timeouts would be rethrown.
        refreshNetworkRequest()
    } catch (error: CancellationException) {
        // Rethrown so real cancellation stops the coroutine instead of reaching fail.
        throw error
    } catch (error: Exception) {
        fail(error)
    }
}
