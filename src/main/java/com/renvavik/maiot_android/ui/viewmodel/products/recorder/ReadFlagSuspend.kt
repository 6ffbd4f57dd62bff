/*
 * Returns whatever isActive reports on the receiver view model.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

private suspend fun RecorderViewModel2.readFlag(): Boolean {
    return isActive()
}
