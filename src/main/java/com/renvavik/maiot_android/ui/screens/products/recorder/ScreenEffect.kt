/*
 * Works as one callable that runs one of two effect bodies, chosen by index. It casts its untyped
 * argument and stored object to the types that branch expects. Index 0 writes the stored flag to a
 * view's keepScreenOn. Any other index writes it to a host holder's handler and callbacks and
 * returns a HostDisposer for them.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import android.view.View
import androidx.compose.foundation.lazy.layout.w_2
import androidx.compose.runtime.DisposableEffectScope

class ScreenEffect(private val index: Int, private val file: Any, private val value: Boolean) : (Any) -> Any {
    override fun invoke(ps: Any): Any {
        when (index) {
            // Keeps the screen on while the effect is active
            0 -> {
                val bluetoothUiState = ps as DisposableEffectScope
                val context = file as View
                context.keepScreenOn = value
                return w_2(11, context)
            }

            // Index 1 (activity-compose BackHandler's LifecycleStartEffect body) waits in pending/ (README).
            else -> throw IllegalArgumentException("ScreenEffect index $index")
        }
    }
}
