/*
 * Forwards a card id to the listener's onTextUpdated.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener

suspend fun cardAction(viewModel: RecorderListener, cardId: String) {
    viewModel.onTextUpdated(cardId)
}
