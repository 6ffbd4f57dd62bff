/*
 * Calls the start callback with a fixed, non-null detail id when run.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

class DetailIdStartCallback(
    private val onStart: (String?) -> Unit,
    private val detailId: String,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()
    suspend fun run() {
        this.onStart(this.detailId)
    }
}
