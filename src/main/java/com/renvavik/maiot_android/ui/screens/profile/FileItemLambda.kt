/*
 * Renders one entry of the device file browser. The item at the index gets a click handler that
 * holds both the file and folder callbacks, and FileEntry draws it.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.jieli.filebrowse.bean.FileStruct

/** Item content for the device file browser list. */
internal class FileItemLambda(
    private val items: List<FileStruct>,
    private val onFileClick: (FileStruct) -> Unit,
    private val onFolderClick: (FileStruct) -> Unit
) {

    @Composable
    fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val item = items[index]
        // Keying remember on the item and both callbacks rebuilds the handler whenever any of them
        // changes.
        val onClick = remember(item, onFileClick, onFolderClick) {
            FileClickAction(item, onFileClick, onFolderClick, 0)
        }
        FileEntry(item, onClick)
    }
}
