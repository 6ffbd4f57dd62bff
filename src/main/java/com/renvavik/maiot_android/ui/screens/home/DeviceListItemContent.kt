/*
 * Renders one lazy-list row by passing zb.a the display title, id, image, membership fields and a
 * click lambda of the card at index.
 */
package com.renvavik.maiot_android.ui.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.google.android.gms.internal.mlkit_common.zb
import app.model.DisplayCard

@Composable
internal fun LazyItemScope.DeviceListItemContent(
    items: List<DisplayCard>,
    onDeviceClick: (String) -> Unit,
    index: Int
) {
    val item = items[index]
    // The lambda is remembered with onDeviceClick as its key, so the same instance is reused until
    // that callback changes.
    val onClick = remember(onDeviceClick) { { id: String -> onDeviceClick(id) } }
    zb.a(
        item.displayTitle,
        item.cardId,
        item.displayImage,
        onClick,
        item.isVipMember,
        item.memberMonths,
        item.isExpiredVip,
        null
    )
}
