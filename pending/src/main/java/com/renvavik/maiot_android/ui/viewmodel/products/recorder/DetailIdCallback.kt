/*
 * Passes a fixed, non-null detail id to the start callback when run.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

class DetailIdCallback(
    private val onStart: (String?) -> Unit,
    private val detailId: String,
) {
    suspend fun run() {
        this.onStart(this.detailId)
    }
}
