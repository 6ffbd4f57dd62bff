/*
 * Lazy-list item content for file rows. It casts the entry at the index to FileStruct and renders
 * it in FileEntryCard with a click action that carries both callbacks.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.jieli.filebrowse.bean.FileStruct

class FileListItemContent(
    val items: List<Any>,
    val onFileClick: (FileStruct) -> Unit,
    val onFolderClick: (FileStruct) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Precondition: this entry must be a FileStruct, or the cast throws ClassCastException.
        val file = items[index] as FileStruct
        // The action is rebuilt only when the file or either callback changes across
        // recompositions.
        FileEntryCard(file, remember(file, onFileClick, onFolderClick) { FileClickAction(file, onFileClick, onFolderClick, 1) })
    }
}
