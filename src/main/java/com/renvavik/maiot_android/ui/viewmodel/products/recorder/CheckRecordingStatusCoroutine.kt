/*
 * Returns the result of the recorder view model's isActive() from a suspend call.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

class CheckRecordingStatusCoroutine(
    private val viewModel: RecorderViewModel,
) {
    suspend fun run(): Boolean = viewModel.isActive()
}
