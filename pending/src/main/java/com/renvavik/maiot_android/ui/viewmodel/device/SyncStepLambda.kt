/*
 * Builds a coroutine block that syncs the accepted device, with the same failure routing as the
 * add steps.
 */
package com.renvavik.maiot_android.ui.viewmodel.device

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException

// Syncs the accepted device; a timeout triggers refreshNetworkRequest, other failures go to fail.
internal fun AddDeviceViewModel.syncStep(): suspend CoroutineScope.() -> Unit = {
    try {
        syncAcceptedDevice()
    } catch (error: TimeoutCancellationException) {
        // Placed before the CancellationException catch, which would otherwise take timeouts.
        refreshNetworkRequest()
    } catch (error: CancellationException) {
        // Keeps cancellation propagating; the Exception catch below would swallow it.
        throw error
    } catch (error: Exception) {
        fail(error)
    }
}
