/*
 * Draws a recorder's playback panel. It has a header row with a glyph, a title and a tappable
 * glyph, then a seek slider, then a bottom row with the current value, three round glyph buttons
 * and the total value. The caller owns the counts and the playing flag, and receives taps and seek
 * targets through the lambdas. Only the slider's drag state is kept here. During a drag the slider
 * follows the finger and reports a new count once, when the gesture ends, so the caller gets no
 * intermediate seeks.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.renvavik.maiot_android.R

import theme.AppColors
import theme.AppFontFamilies

/**
 * The slider works on its default 0..1 range, so currentCount and totalCount are turned into a
 * fraction for display and back into a count when a seek is reported.
 */
@Composable
fun PlayerControlsContent(
    deviceName: String,
    totalCount: Int,
    currentCount: Int,
    playing: Boolean,
    onPreviousClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onNextClick: () -> Unit,
    onSliderChange: (Int) -> Unit,
    onRepeatClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.background.copy(alpha = 0.5f))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 10.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon glyphs are drawn with the icon font
            Text(
                "\ue61b",
                color = AppColors.primary,
                fontSize = 18.sp,
                fontFamily = AppFontFamilies.iconFont
            )
            Spacer(Modifier.width(8.dp))
            // An empty deviceName falls back to the localized string resource, so the header is
            // never blank. A non-empty name is shown as is and cut with an ellipsis after one
            // line.
            val title = if (deviceName.isEmpty()) {
                stringResource(R.string.ble_recorder_device_playing)
            } else {
                deviceName
            }
            Text(
                title,
                modifier = Modifier.weight(1f),
                color = AppColors.textPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // This glyph is the only tappable item in the header and calls onPreviousClick.
            Text(
                "\ue668",
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable { onPreviousClick() }
                    .padding(4.dp),
                color = AppColors.textSecondary,
                fontSize = 20.sp,
                fontFamily = AppFontFamilies.iconFont
            )
        }

        // Fraction played, e.g. currentCount 3000 of totalCount 12000 gives 0.25. A totalCount of
        // zero yields 0f rather than the infinity or NaN a float division by zero would give.
        val progress = if (totalCount > 0) currentCount.toFloat() / totalCount else 0f
        // Both values are remembered so they survive the recompositions the drag itself triggers.
        // Without isDragging, the thumb would snap back to progress on every recomposition while
        // the finger moves.
        var isDragging by remember { mutableStateOf(false) }
        var dragValue by remember { mutableFloatStateOf(0f) }
        // While dragging the slider follows the finger, otherwise the playback progress
        val sliderValue = if (isDragging) dragValue else progress

        // When the gesture ends the fraction is mapped back to a count, e.g. 0.5 of 12000 gives
        // 6000, truncated by toInt; with totalCount 0 the result is always 0. isDragging is
        // cleared after the callback, so the thumb then follows progress again.
        Slider(
            value = sliderValue,
            onValueChange = {
                isDragging = true
                dragValue = it
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .height(28.dp),
            onValueChangeFinished = {
                onSliderChange((dragValue * totalCount).toInt())
                isDragging = false
            },
            colors = SliderDefaults.colors(
                thumbColor = AppColors.primary,
                activeTrackColor = AppColors.primary,
                inactiveTrackColor = AppColors.primary.copy(alpha = 0.2f)
            )
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The left label shows currentCount and the right one totalCount, both through
            // formatMillis. The two weighted spacers between them keep the three buttons centred.
            Text(
                formatMillis(currentCount),
                color = AppColors.textHint,
                fontSize = 11.sp
            )
            Spacer(Modifier.weight(1f))
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .clickable { onDeleteClick() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    "\ue625",
                    color = AppColors.primary,
                    fontSize = 20.sp,
                    fontFamily = AppFontFamilies.iconFont
                )
            }
            Spacer(Modifier.width(12.dp))
            // The larger filled button calls onNextClick. Its glyph switches with playing, and the
            // non-playing glyph is shifted 1.5dp to the right.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(AppColors.primary)
                    .clickable { onNextClick() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    if (playing) "\uea81" else "\ue63d",
                    modifier = Modifier.offset(x = if (playing) 0.dp else 1.5.dp),
                    color = Color.White,
                    fontSize = 22.sp,
                    fontFamily = AppFontFamilies.iconFont
                )
            }
            Spacer(Modifier.width(12.dp))
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .clickable { onRepeatClick() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    "\ue624",
                    color = AppColors.primary,
                    fontSize = 20.sp,
                    fontFamily = AppFontFamilies.iconFont
                )
            }
            Spacer(Modifier.weight(1f))
            Text(
                formatMillis(totalCount),
                color = AppColors.textHint,
                fontSize = 11.sp
            )
        }
    }
}
