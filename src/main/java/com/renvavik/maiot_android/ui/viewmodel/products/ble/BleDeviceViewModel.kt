/*
 * ResultDispatcher's selector 1: a BLE device view model that merges streamed sentences itself
 * (the MGSP test's, whose view model waits in pending). Written minimal for the dispatcher.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.ble

interface BleDeviceViewModel {
    fun SentenceUpdateLambda(isFinal: Boolean, sentenceIndex: Int, text: String)
}
