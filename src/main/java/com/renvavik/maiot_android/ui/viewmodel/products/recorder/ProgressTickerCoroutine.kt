/*
 * Runs a once-per-second loop that advances the device playback position while playback is on,
 * until the given scope is no longer active.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

/**
 * Advances the device playback position by one second per tick while the
 * device is playing, without passing the total playback time.
 */
internal suspend fun progressTickerCoroutine(viewModel: RecorderViewModel, scope: CoroutineScope) {
    while (scope.isActive) {
        delay(1000)
        // State is only changed while playing and below the total; for example, current 2000 with
        // total 3000 becomes 3000, after which ticks leave it there.
        viewModel.mutableState.update { s ->
            if (!s.isDevicePlaying || s.devicePlayCurrentTimeMs >= s.devicePlayTotalTimeMs) s
            else s.copy(devicePlayCurrentTimeMs = minOf(s.devicePlayCurrentTimeMs + 1_000, s.devicePlayTotalTimeMs))
        }
    }
}
