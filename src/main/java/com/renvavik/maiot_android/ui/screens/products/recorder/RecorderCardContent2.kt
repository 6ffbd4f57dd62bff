/*
 * Renders one recorder file as a card row and feeds recorder file lists into a lazy list.
 * RecorderCardContent2 shows an icon, the file name, the index and size, and a button that hands
 * the item to onSelect. RecorderListBuilder holds every list setting it is given. When invoked on
 * a LazyListScope, it emits one lazy item per file, keyed and typed from the same items list and
 * drawn by a RecordingRowContent built from those settings.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderFileInfo
import theme.TextSecondary
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.DeviceFileItem

// ═══════════════════════════════════════════════
// 子组件: 录音文件卡片内容
// ═══════════════════════════════════════════════

@Composable
fun ColumnScope.RecorderCardContent2(
    isPlaying: Boolean,
    onSelect: (BleRecorderFileInfo) -> Unit,
    item: BleRecorderFileInfo,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 音乐表情图标
        Text(text = "🎵", fontSize = 20.sp)
        Spacer(Modifier.width(12.dp))
        // Weight 1f gives the text column the width left over after the icon and button, so a long
        // name is cut with an ellipsis instead of pushing the button off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                item.fileName, fontSize = 14.sp, fontWeight = FontWeight.Bold,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            // The size is fileSize divided by 1024 with a KB suffix, shown after the item index.
            Text("ID: ${item.index} · ${item.fileSize / 1024}KB", color = TextSecondary, fontSize = 11.sp)
        }
        // The button is disabled while isPlaying is true, so onSelect cannot fire during playback.
        IconButton(
            onClick = { onSelect(item) }, modifier = Modifier.height(36.dp), enabled = !isPlaying,
        ) { DownloadLabelContent(isPlaying) }

    }
}

/**
 * Implements the LazyListScope function type, so an instance can be passed wherever list content
 * is expected.
 */
class RecorderListBuilder(
    private val items: List<DeviceFileItem>,
    private val onItemClick: (DeviceFileItem) -> Unit,
    private val keySelector: (DeviceFileItem) -> Unit,
    private val selectionMode: Boolean,
    private val tags: List<String>,
    private val selectedIds: Set<String>,
    private val isLoading: Boolean,
    private val query: String?,
    private val counts: Map<String, String>,
    private val onDelete: (String) -> Unit,
    private val canDelete: Boolean,
    private val onCardSelect: (DeviceFileItem) -> Unit,
    private val columns: Int,
    private val sortOrder: String?,
    private val ascending: Boolean,
) : (androidx.compose.foundation.lazy.LazyListScope) -> Unit {
    override fun invoke(p1: androidx.compose.foundation.lazy.LazyListScope) {
        // Key and content type both index into items, so count must stay items.size.
        p1.items(
            count = items.size,
            key = RecorderItemContentLambda(RecorderLambdas(10), items) as (Int) -> Any,
            contentType = ItemContentTypeLambda2(items),
        ) { index ->
            RecordingRowContent(
                items, onItemClick, keySelector, selectionMode, tags, selectedIds, isLoading, query, counts, onDelete, canDelete,
                onCardSelect, columns, sortOrder, ascending
            ).invoke(index)
        }
    }
}
