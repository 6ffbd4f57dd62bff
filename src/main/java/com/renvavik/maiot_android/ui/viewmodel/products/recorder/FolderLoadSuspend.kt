/*
 * Forwards the given folder to onItemRemoved on the receiver view model.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

// These pieces run on the RCSP view model; RecorderViewModel2.kt is the first commit's other form of it
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel as RecorderViewModel2

suspend fun RecorderViewModel2.folderLoad(folder: FolderItem) {
    onItemRemoved(folder)
}
