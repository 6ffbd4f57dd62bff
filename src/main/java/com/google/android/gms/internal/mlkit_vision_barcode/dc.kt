/* The app's title/subtitle message (RecorderLabelContent's other kind, beside RecorderScreenKt.MessageWithIcon). */
package com.google.android.gms.internal.mlkit_vision_barcode

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import theme.TextSecondaryColor

object dc {
    @JvmStatic
    @Composable
    fun a(title: String, subtitle: String) {
        // Stacks the title over an optional subtitle, centred inside 24dp padding; an empty
        // subtitle adds no second Text, so no gap is left for it.
        Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(title, fontWeight = FontWeight.Medium)
            // Only an empty subtitle is skipped; a string of spaces still renders a line.
            if (subtitle.isNotEmpty()) Text(subtitle, color = TextSecondaryColor)
        }
    }
}
