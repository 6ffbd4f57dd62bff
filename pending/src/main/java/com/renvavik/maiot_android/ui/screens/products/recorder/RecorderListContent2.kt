/*
 * Fills a LazyListScope with one entry per DeviceFileItem, passing every display setting and
 * handler down to the per-item RecordingItemContent. The entry count, the key function, the
 * content-type function and the item content are all built from the same items list, so an index
 * means the same file in each of them.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.a_2
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.DeviceFileItem

/**
 * 向 LazyColumn 填充文件列表条目。
 */
internal class RecorderListContent2(
    private val items: List<DeviceFileItem>,
    private val selectedKeys: Set<String>,
    private val showDivider: Boolean,
    private val title: String,
    private val extras: Map<String, Any?>?,
    private val subtitle: String,
    private val onItemClick: (DeviceFileItem) -> Unit,
    private val onItemLongClick: (DeviceFileItem) -> Unit,
    private val onMore: (DeviceFileItem) -> Unit,
    private val onSelect: (DeviceFileItem) -> Unit,
    private val itemSpacing: Float,
    private val isEmpty: Boolean,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
            val key = a_2(28)
            // The count is read once per invoke; a changed list only reaches the LazyColumn when
            // this runs again.
            val size = items.size
            // LazyColumn rejects duplicate keys, so the keys produced for items must stay unique
            // within one list.
            val key2 = LazyItemKeyFunction(key, items)
            val contentType = ItemContentTypeLambda(items)
            val content = RecordingItemContent(
                items,
                selectedKeys,
                showDivider,
                title,
                extras,
                subtitle,
                onItemClick,
                onItemLongClick,
                onMore,
                onSelect,
            itemSpacing,
            isEmpty
        )
            scope.items(size, key2, contentType, composableLambdaInstance(-632812321, true, content))
    }
}
