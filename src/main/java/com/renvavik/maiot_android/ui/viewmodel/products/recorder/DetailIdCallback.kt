/*
 * Passes a fixed, non-null detail id to the start callback when run.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

class DetailIdCallback(
    private val onStart: (String?) -> Unit,
    private val detailId: String,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()
    suspend fun run() {
        this.onStart(this.detailId)
    }
}
