/*
 * Waits 200 ms, then asks the given requester for focus; any exception from that request is
 * swallowed, so callers never see a failure.
 */
package com.renvavik.maiot_android.ui.components.dialogs

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class FocusRequestEffect(
    private val focusRequester: FocusRequester
) {
    suspend operator fun invoke(): Unit {
        delay(200L)
        try {
            this.focusRequester.requestFocus()
        } catch (e: Exception) {
            // 忽略焦点请求失败的情况
        }
    }
}
