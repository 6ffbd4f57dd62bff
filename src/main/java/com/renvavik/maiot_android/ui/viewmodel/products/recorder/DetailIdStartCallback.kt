/*
 * Calls the start callback with a fixed, non-null detail id when run.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

class DetailIdStartCallback(
    private val onStart: (String?) -> Unit,
    private val detailId: String,
) {
    suspend fun run() {
        this.onStart(this.detailId)
    }
}
