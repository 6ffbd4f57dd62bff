/*
 * Builds the content lambda for one row of a lazy language list. The list and a shared
 * selected-code state are captured once, and the returned function draws row index as an optional
 * flag, the language name and a radio button. Each row reads the shared state to set its tint and
 * radio mark. A tap on the row or on the radio writes that row's code into the same state, so
 * recomposition moves the highlight to the single matching row. The index must lie in 0 until
 * languages.size, or the list lookup throws.
 */
package com.renvavik.maiot_android.ui.components.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import model.LanguageItem
import model.code
import model.name
import theme.AppColors

/**
 * Content of one row in the language list: flag, name and a radio button.
 * Tapping the row or the radio button selects the language.
 */
internal fun LanguageItemContent(
    languages: List<LanguageItem>,
    selectedCode: MutableState<String>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = languages[index]
    val isSelected = selectedCode.value == item.code
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier =
            Modifier
                .fillMaxWidth()
                .background(
                    color = if (isSelected) {
                        // Selected rows get a tinted background. If no item's code equals the
                        // state, no row is tinted.
                        Color(0xFFFFF9F2)
                    } else {
                        Color.White
                    },
                ).clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    // With indication = null there is no ripple. The interaction source is
                    // remembered per item so it survives recomposition.
                    selectedCode.value = item.code
                }.padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        // Without a flag URL, both the image and its 12 dp gap are skipped, so the name starts
        // right at the row padding.
        if (item.flagUrl != null) {
            AsyncImage(
                model = item.flagUrl,
                contentDescription = null,
                modifier =
                    Modifier
                        .size(28.dp, 20.dp)
                        .clip(RoundedCornerShape(2.dp)),
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.width(12.dp))
        }
        // weight(1f) gives the name all the leftover width, which pushes the radio button to the
        // end of the row.
        Text(
            text = item.name,
            modifier = Modifier.weight(1f),
            color = AppColors.TextPrimary,
            fontSize = 16.sp,
        )
        // The radio makes the same write as the row, so a tap on either one selects the item.
        RadioButton(
            selected = isSelected,
            onClick = {
                selectedCode.value = item.code
            },
            colors =
                RadioButtonDefaults.colors(
                    selectedColor = AppColors.Primary,
                    unselectedColor = Color(0xFFCCCCCC),
                    disabledSelectedColor = Color.Gray,
                    disabledUnselectedColor =
                        Color.Gray,
                ),
        )
    }
    if (index < languages.size - 1) {
        // Dividers go only between rows: with 26 items, indices 0 to 24 get one and index 25 does
        // not.
        HorizontalDivider(
            thickness = 0.5.dp,
            color = Color(0xFFF0F0F0),
        )
    }
}
