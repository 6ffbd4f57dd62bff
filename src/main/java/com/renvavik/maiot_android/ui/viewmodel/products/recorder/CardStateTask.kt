/*
 * Once RecorderViewModel2's card is set, its recorder is looked for: Bluetooth is checked and the
 * device connected (or asked for), as the RCSP view model does when it is handed its card.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import kotlinx.coroutines.CoroutineScope

class CardStateTask(private val viewModel: RecorderViewModel2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.checkBluetoothAndConnect()
    }
}
