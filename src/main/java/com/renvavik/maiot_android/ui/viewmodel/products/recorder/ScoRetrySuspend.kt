/*
 * Waits three seconds, logs, then calls startSco again to retry the SCO link.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.delay

private suspend fun SmartRecorderViewModel.scoRetry() {
    delay(3000L)
    AppLogger.debug("SmartRecorderViewModel", "SCO 建立失败但 HFP 仍在线，尝试静默自动重连...")
    startSco()
}
