/*
 * Draws a 40 dp icon with a fixed tint and no content description, as the body of an
 * animated-visibility block; the vector and tint are captured at construction and read again on
 * each composition.
 */
package com.renvavik.maiot_android.ui.components.dialogs

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

internal class IconAnimatedContent(
    private val imageVector: ImageVector,
    private val tint: Color,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        val icon = imageVector
        val tintValue = tint
        androidx.compose.material3.Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = androidx.compose.ui.Modifier.size(40.dp),
            tint = tintValue,
        )
    }
}
