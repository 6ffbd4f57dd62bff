/*
 * Forwards the given folder to onItemRemoved on the receiver view model.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

suspend fun RecorderViewModel2.folderLoad(folder: FolderItem) {
    onItemRemoved(folder)
}
