/*
 * Composes one device file row by index as a white rounded card. Gesture handling depends on the
 * item type: a folder opens on tap through onFolderClick, while a file is handed to onDelete on
 * long press. All download, playback and path state passes unchanged to RecorderFileCard, which
 * draws the card's content; this class adds only the card frame and the gesture.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.DeviceFileItem

internal class RecordingRowContent(
    private val items: List<DeviceFileItem>,
    private val onFolderClick: (DeviceFileItem) -> Unit,
    private val onDelete: (DeviceFileItem) -> Unit,
    private val isRecordingFolder: Boolean,
    private val currentPath: List<String>,
    private val downloadedRelativePaths: Set<String>,
    private val isDownloading: Boolean,
    private val downloadingFileName: String?,
    private val downloadedFilePaths: Map<String, String>,
    private val onPlay: (String) -> Unit,
    private val isDownloadCancelling: Boolean,
    private val onDownload: (DeviceFileItem) -> Unit,
    private val downloadProgress: Int,
    private val playingFilePath: String?,
    private val isPlayingActive: Boolean
) {
    @Composable
    operator fun invoke(index: Int) {
        val item = items[index]
        val item_m = item
        val onFolderClick_m = onFolderClick
        val onDelete_m = onDelete
        val gestureModifier = if (item_m.isFolder) {
            Modifier.clickable(onClick = { onFolderClick_m(item_m) })
        } else {
            // pointerInput is keyed on item_m and onDelete_m, so the tap-detection coroutine restarts
            // whenever either changes. Its block captures item_m and onDelete_m from the
            // composition that started it.
            Modifier.pointerInput(item_m, onDelete_m) { detectTapGestures(onLongPress = { onDelete_m(item_m) }) }
        }
        // The gesture modifier is chained after the 3dp vertical padding, so taps and long presses
        // register only on the card itself, not in the gap between rows.
        Card(modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp).then(gestureModifier), shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = Color.White), elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)) {
            RecorderFileCard(item_m, isRecordingFolder, currentPath, downloadedRelativePaths, isDownloading, downloadingFileName, downloadedFilePaths, onPlay, isDownloadCancelling, onDownload, downloadProgress, playingFilePath, isPlayingActive)(this)
        }
    }
}
