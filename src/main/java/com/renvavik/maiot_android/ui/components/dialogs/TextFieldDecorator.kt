/*
 * Draws a BasicTextField's inner field over a placeholder that shows only while the given text is
 * empty. The text is captured when the decorator is built, so a caller must build a new decorator
 * with the current value on each decoration pass. The kind sets the styling: 0 uses a fixed grey
 * at 14 sp, while 1 and every other value use the theme's hint color and body size.
 */
package com.renvavik.maiot_android.ui.components.dialogs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import theme.FontSizeBody
import theme.TextHint

// Decoration box for text fields: shows the placeholder while the text is empty
class TextFieldDecorator(
    private val text: String,
    private val placeholder: String,
    private val kind: Int
) {
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit): Unit {
        when (kind) {
            0 -> {
                // The placeholder is drawn first, so the inner field, drawn after it in the same
                // Box, sits on top and keeps its cursor at the start.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.CenterStart
                ) {
                    if (text.isEmpty())
                        Text(
                            text = this@TextFieldDecorator.placeholder,
                            style = TextStyle(color = Color(0xFFAAAAAA), fontSize = 14.sp)
                        )
                    innerTextField()
                }
            }
            1 -> {
                // Fills the whole available size rather than just the width, so the centre-start
                // alignment applies across the field's full height.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.CenterStart
                ) {
                    if (text.isEmpty())
                        Text(
                            text = this@TextFieldDecorator.placeholder,
                            color = TextHint,
                            fontSize = FontSizeBody
                        )
                    innerTextField()
                }
            }
            else -> {
                // Same layout as kind 0 but styled from theme values; this branch covers every
                // kind other than 0 and 1.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.CenterStart
                ) {
                    if (text.isEmpty())
                        Text(
                            text = this@TextFieldDecorator.placeholder,
                            color = TextHint,
                            fontSize = FontSizeBody
                        )
                    innerTextField()
                }
            }
        }

    }
}
