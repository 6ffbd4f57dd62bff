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
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderFileInfo

/**
 * 向 LazyColumn 填充文件列表条目。
 */
internal class RecorderListContent2(
    private val items: List<BleRecorderFileInfo>,
    private val selectedKeys: Set<String>,
    private val showDivider: Boolean,
    private val title: String,
    private val extras: Map<String, String?>,
    private val subtitle: String,
    private val onItemClick: (String) -> Unit,
    private val onItemLongClick: (String) -> Unit,
    private val onMore: (String) -> Unit,
    private val onSelect: (BleRecorderFileInfo) -> Unit,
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
            scope.items(size, key2 as (Int) -> Any, contentType, itemContentOf<@Composable LazyItemScope.(Int) -> Unit>(composableLambdaInstance(-632812321, true, content)))
    }
}

/** The lambda as a lazy item's content, without Kotlin's arity check (a ComposableLambda is Function2 ... Function21 at once). */
@Suppress("UNCHECKED_CAST")
private fun <T> itemContentOf(lambda: Any): T = lambda as T
