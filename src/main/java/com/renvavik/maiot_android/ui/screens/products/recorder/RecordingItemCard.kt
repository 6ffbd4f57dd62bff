/*
 * Draws one row of the recorder file list. It shows a folder or note emoji, the name with an
 * optional time suffix, status badges, and at the end either an icon-font glyph or a round tap
 * target. The time suffix, the transcribed badge and the playing badge all read the
 * RecorderUiState passed in. The playing badge also asks the MachineCodeAudioPlayer whether it is
 * playing right now. Taps on a file's control go to a remembered RecorderFinishAction built from
 * the view model, scope, file and both playback holders.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.o1_2
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.e
import androidx.compose.ui.text.font.f
import androidx.compose.ui.text.font.g
import androidx.compose.ui.text.font.h
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderFileNameParser.formatRecordingTime
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.audio.MachineCodeAudioPlayer
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener
import com.renvavik.maiot_android.utils.OtgFileItem
import kotlinx.coroutines.CoroutineScope
import theme.AppFontFamilies
import theme.ThemeColors

@Composable
fun ColumnScope.RecordingItemCard(
    file: OtgFileItem,
    parent: String,
    isPlayingLocal: RecorderUiState,
    viewModel: RecorderListener,
    coroutineScope: CoroutineScope,
    isPlaying: Boolean,
    mediaPlayer: MachineCodeAudioPlayer,
    actualIsPlaying: o1_2<Any?>,
    currentPlayProgress: o1_2<Any?>
) {
    val isDir = file.isFolder
    val name = file.name
    // Recomputed only when isPlaying, isDir or name changes. It stays null for folders and
    // whenever isPlaying is false, and then the name is shown alone.
    val timePart = remember(isPlaying, isDir, name) {
        if (isPlaying && !isDir) formatRecordingTime(name) else null
    }
    // A file with no backing file gets an empty path, which the playing check below rejects. An
    // empty playingFilePath therefore never marks such a row as playing.
    val path = file.file?.absolutePath ?: ""
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = if (isDir) "📁" else "🎵", fontSize = 22.sp)
        Spacer(Modifier.width(12.dp))
        // Weight 1 gives this row all width left over after the icon and the trailing control, so
        // the control keeps its full size.
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = buildAnnotatedString {
                    append(name)
                    // The two spaces separate the time from the name inside the same text, styled
                    // smaller and in the secondary color.
                    if (timePart != null) withStyle(SpanStyle(color = ThemeColors.SecondaryText, fontSize = 12.sp, fontWeight = FontWeight.e)) {
                        append("  "); append(timePart)
                    }
                },
                fontSize = 14.sp, fontWeight = FontWeight.f,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f, false)
            )
            // Only files whose absolute path is in transcribedAudioPaths get the transcribed
            // badge. Folders never get it.
            if (!isDir && isPlayingLocal.transcribedAudioPaths.contains(file.file?.absolutePath)) {
                Spacer(Modifier.width(6.dp))
                Box(
                    modifier = Modifier
                        .background(Color(0xFFFFF2E8), RoundedCornerShape(3.dp))
                        .padding(horizontal = 5.dp, vertical = 1.5.dp)
                ) {
                    Text(
                        text = "已转写",
                        fontSize = 10.sp, color = Color(0xFFFF6900), fontWeight = FontWeight.h,
                        style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
                    )
                }
            }
            if (!isDir) {
                val playingPath = isPlayingLocal.playingFilePath
                val playerPlaying = mediaPlayer.isPlaying
                // All three conditions must hold. For example, a paused track whose path matches
                // playingFilePath shows no badge, because the player does not report that it is
                // playing.
                if (path.isNotEmpty() && path == playingPath && playerPlaying) {
                    Spacer(Modifier.width(6.dp))
                    Box(
                        modifier = Modifier
                            .background(ThemeColors.Primary.copy(alpha = 0.12f), RoundedCornerShape(4.dp))
                            .padding(horizontal = 6.dp, vertical = 2.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.ble_recorder_playing),
                            fontSize = 10.sp, color = ThemeColors.Primary, fontWeight = FontWeight.g,
                            style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
                        )
                    }
                }
            }
        }
        // Folders get a static glyph with no click handling. Files get a 40dp circular tap target.
        if (isDir) {
            Text(text = "\uE70E", color = ThemeColors.HintText, fontFamily = AppFontFamilies.IconFont, fontSize = 14.sp)
        } else {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .semantics { this.contentDescription = parent }
                    .clickable(
                        onClick = remember(isPlayingLocal, viewModel, coroutineScope, file) {
                            RecorderFinishAction(
                                actualIsPlaying,
                                currentPlayProgress,
                                viewModel,
                                isPlayingLocal,
                                file,
                                coroutineScope
                            )
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The 32dp tinted circle sits centred inside the 40dp touch target and shows
                // LoadingDots.
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .clip(CircleShape)
                        .background(ThemeColors.Primary.copy(alpha = 0.12f)),
                    contentAlignment = Alignment.Center
                ) { LoadingDots() }
            }
        }
    }
}
