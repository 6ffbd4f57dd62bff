/*
 * Adds one lazy-list row per BleRecorderFileInfo. The row's content type comes from
 * ItemContentTypeLambda2, and RecorderListItemLambda gets the list, flag, callback and row index.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderFileInfo

fun LazyListScope.initNotFullFlag(fragment: List<BleRecorderFileInfo>, block: Boolean, recorderViewModel: (BleRecorderFileInfo) -> Unit) {
    items(fragment.size, contentType = ItemContentTypeLambda2(fragment)) { itemIndex ->
        RecorderListItemLambda(fragment, block, recorderViewModel).invoke(this, itemIndex, currentComposer, 0)
    }
}
