/*
 * Renders one row of a recorder file list: a fixed glyph, the file name, the size in kilobytes,
 * and a 40 dp slot on the right whose content depends on the flags passed in. The slot checks
 * isDownloading first, then showPlayIcon, and otherwise shows an action button, so a downloading
 * file never shows either button. All state comes in through constructor values and the card keeps
 * none of its own. Taps go out only through onPathSelected, which gets the stored path, or
 * onToggle, which gets the item.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.f
import androidx.compose.ui.text.font.h
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderFileInfo
import shape.IconButtonShape
import theme.DisabledColor
import theme.IconFontFamily
import theme.PrimaryColor
import theme.TextPrimaryColor
import theme.TextSecondaryColor

// Card content for one recorder file: name and size, plus a progress ring,
// a play/pause button or an action button on the right.
class RecordingCard(
    private val item: BleRecorderFileInfo,
    private val isDownloading: Boolean,
    private val showPlayIcon: Boolean,
    private val onPathSelected: (String) -> Unit,
    private val path: String,
    private val isActive: Boolean,
    private val onToggle: (BleRecorderFileInfo) -> Unit,
    private val progress: Float,
    private val isCached: Boolean,
    private val isOffline: Boolean
) {

    /**
     * Declared on ColumnScope, so it can only be called inside a caller's Column; the card then
     * lays out its own Column and Row within it.
     */
    @Composable
    fun ColumnScope.Content() {
        Column {
            // Centering vertically keeps the glyph, the two text lines and the 40 dp slot on one
            // axis whatever their heights.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "\ud83c\udfb5", fontSize = 22.sp)
                Spacer(modifier = Modifier.width(12.dp))
                // Weight 1f gives the text column all width left after the glyph, the spacer and
                // the slot, so a long name is cut to one ellipsized line rather than pushing the
                // slot off the row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = item.fileName,
                        color = TextPrimaryColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.f,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // When fileSize is an integer type the division truncates, so 2047 shows as
                    // 1KB and anything under 1024 shows as 0KB.
                    Text(
                        text = "${item.fileSize / 1024}KB",
                        color = TextSecondaryColor,
                        fontSize = 11.sp
                    )
                }
                // The slot stays 40 dp in every state, so the texts do not shift when a download
                // starts or ends.
                Box(modifier = Modifier.size(40.dp), contentAlignment = Alignment.Center) {
                    if (isDownloading) {
                        // The ring and the percentage share one centered Box, so the text sits
                        // inside the 36 dp ring.
                        Box(modifier = Modifier.size(40.dp), contentAlignment = Alignment.Center) {
                            // The ring reads progress as a fraction, where 1.0 draws a full
                            // circle.
                            CircularProgressIndicator(
                                progress = { progress },
                                modifier = Modifier.size(36.dp),
                                color = PrimaryColor,
                                strokeWidth = 3.dp,
                                trackColor = Color(0xFFEEEEEE)
                            )
                            // The label comes from the same fraction and toInt truncates it: 0.456
                            // becomes 45%.
                            Text(
                                text = "${(progress * 100).toInt()}%",
                                color = PrimaryColor,
                                fontSize = 9.sp,
                                fontWeight = FontWeight.h
                            )
                        }
                    } else if (showPlayIcon) {
                        // A tap sends the path held by the card, not the item, to onPathSelected.
                        Box(
                            modifier = Modifier
                                .size(34.dp)
                                .clip(IconButtonShape)
                                .background(PrimaryColor.copy(alpha = 0.12f))
                                .clickable { onPathSelected(path) },
                            contentAlignment = Alignment.Center
                        ) {
                            // The glyph and its offset follow the same test. Only a cached file
                            // while offline gets the first glyph with no shift; every other case
                            // gets the second glyph moved 1.5 dp right.
                            Text(
                                text = if (isCached && isOffline) "\uea81" else "\ue63d",
                                modifier = Modifier.offset(x = if (isCached && isOffline) 0.dp else 1.5.dp),
                                color = PrimaryColor,
                                fontSize = 18.sp,
                                fontFamily = IconFontFamily
                            )
                        }
                    } else {
                        // The click is disabled while isActive is true, so onToggle is not called
                        // again for the item already active.
                        Box(
                            modifier = Modifier
                                .size(34.dp)
                                .clip(IconButtonShape)
                                .clickable(enabled = !isActive) { onToggle(item) },
                            contentAlignment = Alignment.Center
                        ) {
                            // The color follows the same isActive flag as the click, so the button
                            // looks disabled exactly when taps are ignored.
                            Text(
                                text = "\ue617",
                                color = if (isActive) DisabledColor else PrimaryColor,
                                fontSize = 22.sp,
                                fontFamily = IconFontFamily
                            )
                        }
                    }
                }
            }
        }
    }
}
