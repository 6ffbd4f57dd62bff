/*
 * Renders a string given at construction in one of several styles chosen by kind: a padded
 * primary-colored label, a white medium-weight label, a plain white 16 sp label, or a profile
 * header row with a circular card. Because both text and kind are fixed per instance, each
 * instance always draws the same layout.
 */
package com.renvavik.maiot_android.ui.components.inputs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.ui.screens.profile.ProfileComposables
import com.renvavik.maiot_android.ui.theme.AppColors
import com.renvavik.maiot_android.ui.theme.AppFontSizes

/**
 * Text content shared by several call sites; [kind] selects which layout is shown.
 */
internal class TextButtonContent(
    private val text: String,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(scope: Any) {
        when (kind) {
            // Kinds 0 and 1 draw identical text: 4 dp start and top padding, primary text color,
            // body font size.
            0 -> {
                Text(
                    text = text,
                    modifier = Modifier.padding(start = 4.dp, top = 4.dp),
                    color = AppColors.textPrimary,
                    fontSize = AppFontSizes.body,
                )
            }

            1 -> {
                Text(
                    text = text,
                    modifier = Modifier.padding(start = 4.dp, top = 4.dp),
                    color = AppColors.textPrimary,
                    fontSize = AppFontSizes.body,
                )
            }

            // White, body-size, medium-weight text with no modifier, so the parent alone decides
            // where it sits.
            2 -> {
                Text(
                    text = text,
                    color = Color.White,
                    fontSize = AppFontSizes.body,
                    fontWeight = FontWeight.Medium,
                )
            }

            // Uses a fixed 16 sp size instead of the theme's body size, at normal weight.
            3 -> {
                Text(
                    text = text,
                    color = Color.White,
                    fontSize = 16.sp,
                )
            }

            else -> {
                // Any other kind, negatives included, draws a full-width header: a 70 dp circle, a
                // 20 dp gap, then the text above a divider.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 40.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Zero elevation keeps the circle flat in the row; what it shows inside comes
                    // from ProfileComposables.cardContent.
                    Card(
                        modifier = Modifier.size(70.dp),
                        shape = CircleShape,
                        colors = CardDefaults.cardColors(
                            containerColor = AppColors.surface,
                        ),
                        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                        content = ProfileComposables.cardContent,
                    )
                    Spacer(Modifier.width(20.dp))
                    // weight(1f) gives the column all width left after the card and spacer. For
                    // example, a 360 dp parent leaves 320 dp inside the 20 dp side padding, and
                    // 320 − 70 − 20 = 230 dp.
                    Column(
                        modifier = Modifier.weight(1f),
                    ) {
                        // Large bold secondary-colored text; a long string wraps within the
                        // column's width instead of pushing the card.
                        Text(
                            text = text,
                            color = AppColors.textSecondary,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        Spacer(Modifier.height(8.dp))
                        // A 1 dp light grey rule under the text, spanning the column's width.
                        HorizontalDivider(
                            thickness = 1.dp,
                            color = Color(0xFFEEEEEE),
                        )
                    }
                }
            }
        }
    }
}
