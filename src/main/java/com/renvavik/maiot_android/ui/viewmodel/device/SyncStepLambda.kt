/*
 * Builds a coroutine block that syncs the accepted device, with the same failure routing as the
 * add steps.
 */
package com.renvavik.maiot_android.ui.viewmodel.device

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException

// Syncs the accepted device; a timeout goes to awaitVerification, other failures to handleError.
internal fun AddDeviceViewModel.syncStep(): suspend CoroutineScope.() -> Unit = {
    try {
        syncDevice()
    } catch (error: TimeoutCancellationException) {
        // Placed before the CancellationException catch, which would otherwise take timeouts.
        awaitVerification()
    } catch (error: CancellationException) {
        // Keeps cancellation propagating; the Exception catch below would swallow it.
        throw error
    } catch (error: Exception) {
        handleError(error)
    }
}
