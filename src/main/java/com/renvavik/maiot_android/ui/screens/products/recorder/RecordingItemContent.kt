/*
 * Renders one row of the recorder file list as a white card. It works out from the shared download
 * and playback state whether this file is downloaded, being downloaded or playing, and passes
 * those flags to RecordingCard. The row reacts only to a long press, which routes to either a
 * local or a device delete.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderFileInfo

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun RecordingItemContent(
    items: List<BleRecorderFileInfo>,
    downloadedRelativePaths: Set<String>,
    isDownloading: Boolean,
    downloadingFileName: String?,
    downloadedFilePaths: Map<String, String?>,
    playingFilePath: String?,
    onDeleteLocal: (String) -> Unit,
    onDeleteDevice: (String) -> Unit,
    onPlay: (String) -> Unit,
    onDownload: (BleRecorderFileInfo) -> Unit,
    downloadProgress: Float,
    isPlayingActive: Boolean,
    index: Int,
) {
    // index must be a valid position in items, otherwise this throws.
    val file = items[index]
    val fileName = file.fileName
    val isDownloaded = fileName in downloadedRelativePaths
    // Both the global flag and a name match are needed, so only the file being transferred shows
    // download progress.
    val isDownloadingThis = isDownloading && downloadingFileName == file.fileName
    // A missing entry and a null path both become an empty string.
    val localPath = downloadedFilePaths[fileName].orEmpty()
    val playingPath = playingFilePath.orEmpty()
    // The non-empty check stops a file with no local copy from counting as playing when nothing is
    // playing, since both paths are then empty.
    val isPlaying = localPath == playingPath && localPath.isNotEmpty()
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                // Long press deletes the local copy if there is one, otherwise the file on the device
                onLongClick = {
                    if (isDownloaded) onDeleteLocal(localPath) else onDeleteDevice(file.fileName)
                },
                onClick = {},
            ),
        shape = RoundedCornerShape(12),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        RecordingCard(
            file,
            isDownloadingThis,
            isDownloaded,
            onPlay,
            localPath,
            isDownloading,
            onDownload,
            downloadProgress,
            isPlaying,
            isPlayingActive,
        ).run { Content() }
    }
}

/** The row as a lazy item's content for RecorderListContent2: the same values, the index comes from the list. */
internal fun RecordingItemContent(
    items: List<BleRecorderFileInfo>,
    downloadedRelativePaths: Set<String>,
    isDownloading: Boolean,
    downloadingFileName: String?,
    downloadedFilePaths: Map<String, String?>,
    playingFilePath: String?,
    onDeleteLocal: (String) -> Unit,
    onDeleteDevice: (String) -> Unit,
    onPlay: (String) -> Unit,
    onDownload: (BleRecorderFileInfo) -> Unit,
    downloadProgress: Float,
    isPlayingActive: Boolean,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    RecordingItemContent(
        items, downloadedRelativePaths, isDownloading, downloadingFileName, downloadedFilePaths, playingFilePath,
        onDeleteLocal, onDeleteDevice, onPlay, onDownload, downloadProgress, isPlayingActive, index,
    )
}
