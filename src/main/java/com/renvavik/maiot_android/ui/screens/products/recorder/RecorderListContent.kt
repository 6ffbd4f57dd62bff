/*
 * Adds one lazy-list row per OtgFileItem. The row's content type comes from
 * ItemContentTypeLambda2, and RecorderListItemLambda gets the list, flag, callback and row index.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer
import com.renvavik.maiot_android.utils.OtgFileItem

fun LazyListScope.initNotFullFlag(fragment: List<OtgFileItem>, block: Boolean, recorderViewModel: (OtgFileItem) -> Unit) {
    items(fragment.size, contentType = ItemContentTypeLambda2(fragment)) { itemIndex ->
        RecorderListItemLambda(fragment, block, recorderViewModel).invoke(this, itemIndex, currentComposer, 0)
    }
}
