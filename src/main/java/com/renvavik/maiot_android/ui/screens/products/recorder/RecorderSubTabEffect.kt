/*
 * Holds a sub-tab index and a RecorderListener, but invoke does no work, so running it changes
 * nothing.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener

class RecorderSubTabEffect(
    private val currentSubTab: Int,
    private val viewModel: RecorderListener
) {
    suspend fun invoke() {
        // No work is done when this effect runs.
    }
}
