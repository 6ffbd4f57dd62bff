/*
 * Holds one status message as Compose state (text, level and visibility), so composables reading
 * these fields redraw when they change. Every show method writes message and level before setting
 * visible. showStatus hides again inside the caller's coroutine, showError and showSuccess start
 * their own timed hide, and showLoading stays up until setVisible(false).
 */
package com.renvavik.maiot_android.ui.components

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StatusHolder {
    val visible = mutableStateOf(false)
    val message = mutableStateOf("")
    val status = mutableStateOf(MessageLevel.SUCCESS)
    private var hideJob: Job? = null

    fun setVisible(value: Boolean) {
        visible.value = value
    }


    /**
     * Suspends the caller for durationMillis, then hides; 0 or below leaves the status visible,
     * e.g. 3000 hides after three seconds.
     */
    suspend fun showStatus(
        message: String,
        status: MessageLevel,
        durationMillis: Long,
    ) {
        // The parameters shadow the properties of the same name, so the qualified this is needed
        // to reach the state objects.
        hideJob?.cancel()
        this@StatusHolder.message.value = message
        this@StatusHolder.status.value = status
        setVisible(true)
        if (durationMillis > 0) {
            delay(durationMillis)
            setVisible(false)
        }
    }
    
    fun showLoading(message: String) {
        hideJob?.cancel()
        this@StatusHolder.message.value = message
        this@StatusHolder.status.value = MessageLevel.LOADING
        this@StatusHolder.setVisible(true)
    }

    fun showError(message: String) {
        this@StatusHolder.message.value = message
        this@StatusHolder.status.value = MessageLevel.ERROR
        this@StatusHolder.setVisible(true)
        // Each call starts its own timer, which hides the status 2000 ms later unless another
        // message is shown first.
        hideJob?.cancel()
        hideJob = GlobalScope.launch {
            delay(2000)
            this@StatusHolder.setVisible(false)
        }
    }

    fun showSuccess(message: String) {
        hideJob?.cancel()
        this@StatusHolder.message.value = message
        this@StatusHolder.status.value = MessageLevel.SUCCESS
        this@StatusHolder.setVisible(true)
        GlobalScope.launch {
            delay(1500)
            this@StatusHolder.setVisible(false)
        }
    }

}
