/*
 * Composes one row of an OTG file listing: an emoji type marker, the name, and either a folder
 * arrow glyph or an action button. Everything hinges on fullRelativePath, the key under which the
 * view model state records downloaded files, their local paths and the file being copied. The
 * button plays a downloaded file, starts a copy for one not yet downloaded, and shows a percentage
 * ring while that file is copying. The player is consulted only to choose between play and pause
 * glyphs.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.ui.components.audio.MachineCodeAudioPlayer
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderListener
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderUiState
import com.renvavik.maiot_android.utils.OtgFileItem
import theme.AppColors
import theme.AppFontFamilies

internal class RecordingCardContent(
    private val entry: OtgFileItem,
    private val viewModel: RecorderUiState,
    private val actions: RecorderListener,
    private val player: MachineCodeAudioPlayer
) {
    @Composable
    operator fun invoke() {
        val entry_m = entry
        val viewModel_m = viewModel
        val isFolder = entry_m.isFolder
        // Joins the result of e8.o_2.q(currentPath) with "/", appends the name and strips one
        // leading slash. An empty join gives "/a.wav" and then "a.wav", while a join of "rec/d1"
        // gives "rec/d1/a.wav".
        val fullRelativePath = (e8.o_2.q(viewModel_m.currentPath).joinToString("/") + "/" + entry_m.name).removePrefix("/")
        val isDownloaded = fullRelativePath in viewModel_m.downloadedRelativePaths
        // True only for the file whose path matches otgCopyFileName; other files shown during that
        // copy fall to the disabled download glyph instead.
        val isCopying = viewModel_m.isOtgCopying && viewModel_m.otgCopyFileName == fullRelativePath
        // Defaults to empty when no local file is recorded; isPlaying below rejects an empty path,
        // so a missing entry never shows as playing.
        val localPath = viewModel_m.downloadedFilePaths[fullRelativePath] ?: ""
        Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(text = if (isFolder) "\uD83D\uDCC1" else "\uD83C\uDFB5", fontSize = 22.sp)
            Spacer(modifier = Modifier.width(12.dp))
            Text(text = entry_m.name, modifier = Modifier.weight(1f), fontSize = 14.sp, fontWeight = FontWeight.Normal, overflow = TextOverflow.Ellipsis, maxLines = 1)
            if (isFolder) {
                Text(text = "\uE70E", color = AppColors.TextSecondary, fontSize = 14.sp, fontFamily = AppFontFamilies.iconFont)
            } else {
                // Downloaded files play on tap; others start a copy unless one is already running
                val actionModifier = if (isDownloaded) {
                    Modifier.clickable(onClick = { RecorderFileLambda(viewModel_m, actions as BaseRecorderViewModel, player, 0)(localPath) })
                } else if (!viewModel_m.isOtgCopying) {
                    Modifier.clickable(onClick = { actions.copyFile(entry_m) })
                } else {
                    // While any copy is running, undownloaded files get no click handler, so a
                    // second copy can't be started from a row while one runs.
                    Modifier
                }
                Box(modifier = Modifier.size(40.dp).then(actionModifier), contentAlignment = Alignment.Center) {
                    if (isCopying) {
                        // otgCopyProgress is a percentage divided by 100 for the ring, so 45 draws
                        // a 0.45 sweep and the label reads "45%".
                        CircularProgressIndicator(progress = { viewModel_m.otgCopyProgress / 100f }, modifier = Modifier.size(36.dp), color = AppColors.Primary, strokeWidth = 3.dp, trackColor = Color(0xFFEEEEEE))
                        Text(text = "${viewModel_m.otgCopyProgress}%", color = AppColors.Primary, fontSize = 9.sp, fontWeight = FontWeight.Bold)
                    } else if (isDownloaded) {
                        // Shows the pause glyph only when this file is the one recorded as playing
                        // and the player reports playback. A null playingFilePath becomes empty
                        // and so never matches.
                        val isPlaying = localPath == (viewModel_m.playingFilePath ?: "") && localPath.length > 0 && player.isPlaying
                        Box(modifier = Modifier.size(32.dp).clip(CircleShape).background(AppColors.Primary.copy(alpha = 0.12f)), contentAlignment = Alignment.Center) {
                            Text(text = if (isPlaying) "\uEA81" else "\uE63D", modifier = Modifier.offset(x = if (isPlaying) 0.dp else 1.5.dp), color = AppColors.Primary, fontSize = 18.sp, fontFamily = AppFontFamilies.iconFont)
                        }
                    } else {
                        // Greyed while any copy is running, matching the missing click handler on
                        // these rows.
                        Text(text = "\uE617", color = if (viewModel_m.isOtgCopying) AppColors.TextDisabled else AppColors.Primary, fontSize = 22.sp, fontFamily = AppFontFamilies.iconFont)
                    }
                }
            }
        }
    }
}
