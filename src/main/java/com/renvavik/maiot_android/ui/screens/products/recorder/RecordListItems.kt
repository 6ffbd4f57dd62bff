/*
 * The recorder page's recordings list pieces under the names runtime.j2_2 kind 11 gives them: rows
 * keyed by the recording's detail id, one content type, each row the recording card
 * (RecorderCardItemContent) with the list's callbacks.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import app.entity.RecordingEntity
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordingListCallbacks

/** The row keys of the recordings list; kind 2 (the one built) is the recording's detail id. */
class RecordKeyLambda(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = (p1 as RecordingEntity).detailId
}

/** The key of the row at an index: key applied to that row's item. */
class RecordItemKey(private val key: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}

internal typealias RecordItemType = ContentTypeLookup

@Suppress("UNCHECKED_CAST")
internal fun RecordItemContent(records: List<*>, callbacks: RecordingListCallbacks) =
    RecorderCardItemContent(records as List<RecordingEntity>, callbacks.onItemClick, callbacks.onItemLongPress, callbacks.cardLanguage)
