/*
 * Builds the content of one row in a recorder file list and returns it as a ColumnScope lambda for
 * a card to host. Each row shows a type glyph, then the name with an optional recording time from
 * RecorderFileNameParser, then a trailing 40dp slot. Folders get a fixed indicator. For a file, a
 * path built from pathParts and the name is looked up in expandedPaths, labels and selectedPath.
 * Those lookups decide whether the slot shows a progress ring, a round control whose glyph follows
 * playback, or a select icon, and which callback a tap fires.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.e
import androidx.compose.ui.text.font.f
import androidx.compose.ui.text.font.h
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.DeviceFileItem
import theme.IconFont
import theme.ThemeColors

/**
 * This is not itself a composable: it returns the composable body, so callers run the result
 * inside a ColumnScope. progress is read as a percentage from 0 to 100.
 */
fun RecorderFileCard(
    item: DeviceFileItem,
    showTime: Boolean,
    pathParts: List<String>,
    expandedPaths: Set<String>,
    selectionMode: Boolean,
    selectedPath: String?,
    labels: Map<String, String>,
    onFolderClick: (String) -> Unit,
    locked: Boolean,
    onSelect: (DeviceFileItem) -> Unit,
    progress: Int,
    playingName: String?,
    playing: Boolean
): @Composable ColumnScope.() -> Unit = {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().padding(12.dp)) {
        var n = item.name
        val t = item.isFolder
        // The leading glyph depends only on isFolder.
        val text = if (t) "\uD83D\uDCC1" else "\uD83C\uDFB5"
        Text(text, fontSize = 22.sp)
        Spacer(Modifier.width(12.dp))
        // The parse is keyed on showTime, the folder flag and the name, so it reruns only when one
        // of them changes; folders, or showTime off, give null.
        val time: String? = remember(showTime, t, n) {
            if (showTime && !t) RecorderFileNameParser.formatRecordingTime(n) else null
        }
        // For example, 3F142527.mp3 with showTime on renders as the name, two spaces, then 03/15
        // 14:25:27 in smaller secondary text.
        val annotatedName = buildAnnotatedString {
            append(n)
            if (time != null) {
                withStyle(SpanStyle(color = ThemeColors.secondaryText, fontSize = 12.sp, fontWeight = FontWeight.e)) {
                    append("  ")
                    append(time)
                }
            }
        }
        // weight(1f) gives the name all the width the glyph and the trailing slot leave, and one
        // ellipsized line keeps every row the same height.
        Text(
            annotatedName,
            modifier = Modifier.weight(1f),
            fontSize = 14.sp,
            fontWeight = FontWeight.f,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        if (t) {
            Text("\ue70e", color = ThemeColors.folderIndicator, fontSize = 14.sp, fontFamily = IconFont.fontFamily)
        } else {
            // The result of e8.o_2.q(pathParts) is joined with slashes and the name is appended;
            // when that join is empty the path starts with a slash, which removePrefix drops, so
            // the path is just the name.
            val folderPath = (e8.o_2.q(pathParts).joinToString("/") + "/" + n).removePrefix("/")
            val expanded = expandedPaths.contains(folderPath)
            // Expanded and selected can both be true; the slot then draws the progress ring, but a
            // tap still goes to onFolderClick.
            val isSelected = selectionMode && selectedPath == folderPath
            // Paths in expandedPaths pass their mapped label on tap; other files are selectable only when idle.
            val clickModifier = if (expanded) {
                // A missing label is sent as an empty string; the click is not skipped.
                val label = labels[folderPath] ?: ""
                Modifier.clickable { onFolderClick(label) }
            } else if (!selectionMode && !locked) {
                Modifier.clickable { onSelect(item) }
            } else {
                // With no clickable at all, taps do nothing during selection mode or while locked.
                Modifier
            }
            Box(Modifier.size(40.dp).then(clickModifier), contentAlignment = Alignment.Center) {
                if (isSelected) {
                    CircularProgressIndicator(
                        progress = { progress / 100f },
                        modifier = Modifier.size(36.dp),
                        color = ThemeColors.primary,
                        strokeWidth = 3.dp,
                        trackColor = Color(0xFFEEEEEE)
                    )
                    Text(text = "${progress}%", color = ThemeColors.primary, fontSize = 9.sp, fontWeight = FontWeight.h)
                } else if (expanded) {
                    val label = labels[folderPath] ?: ""
                    // The isNotEmpty check stops an empty label from matching an empty
                    // playingName.
                    val isPlaying = label == playingName && label.isNotEmpty() && playing
                    Box(
                        Modifier.size(32.dp).clip(CircleShape).background(ThemeColors.primary.copy(alpha = 0.12f)),
                        contentAlignment = Alignment.Center
                    ) {
                        val label_ic = if (isPlaying) "\uea81" else "\ue63d"
                        Text(
                            label_ic,
                            Modifier.offset(x = if (isPlaying) 0.dp else 1.5.dp),
                            color = ThemeColors.primary,
                            fontSize = 18.sp,
                            fontFamily = IconFont.fontFamily
                        )
                    }
                } else {
                    Text(
                        "\ue617",
                        color = if (!selectionMode && !locked) ThemeColors.primary else ThemeColors.disabled,
                        fontSize = 22.sp,
                        fontFamily = IconFont.fontFamily
                    )
                }
            }
        }
    }
}
