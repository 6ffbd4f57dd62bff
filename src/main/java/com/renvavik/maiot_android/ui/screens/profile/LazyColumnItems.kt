/*
 * Adds one lazy-list entry per element of items to a LazyListScope. Style 0 pairs
 * IndexedContentTypeLambda2 with FileItemLambda, and any other style pairs ItemContentTypeMapper2
 * with FileListItemContent. Both receive the same items list and the same two functions, and each
 * entry's content calls that item class with the entry's scope and index.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.lazy.LazyListScope
import com.jieli.filebrowse.bean.FileStruct

class LazyColumnItems(
    private val items: List<Any>,
    private val itemContent: (FileStruct) -> Unit,
    private val itemAction: (FileStruct) -> Unit,
    private val style: Int
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        when (style) {
            0 -> {
                val size = items.size
                val indexedContentType = IndexedContentTypeLambda2(items)
                @Suppress("UNCHECKED_CAST")
                val itemOperator = FileItemLambda(items as List<FileStruct>, itemContent, itemAction)

                // With key null each entry's position serves as its key, and an empty items list
                // gives a count of 0, so nothing is added.
                lazyColumn.items(
                    count = size,
                    key = null,
                    contentType = indexedContentType,
                    itemContent = { itemOperator.invoke(this, it) }
                )
            }

            else -> {
                val size = items.size
                val indexedContentType = ItemContentTypeMapper2(items)
                val itemOperator = FileListItemContent(items, itemContent, itemAction)

                lazyColumn.items(
                    count = size,
                    key = null,
                    contentType = indexedContentType,
                    itemContent = { itemOperator.invoke(this, it) }
                )
            }
        }
    }
}
