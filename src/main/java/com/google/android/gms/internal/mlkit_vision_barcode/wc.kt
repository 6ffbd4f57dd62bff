/*
 * Shows a dropdown menu with one row per MenuEntry: the entry's glyph in the icon font, an 8 dp
 * gap, then its label. The offset comes packed in a Long, with the x float's bits in the high 32
 * bits and the y float's in the low 32. Tapping a row calls onDismissRequest before the entry's
 * own onClick.
 */
package com.google.android.gms.internal.mlkit_vision_barcode

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import menu.MenuEntry
import theme.IconFontFamily

/** An icon dropdown menu. */
object wc {
    /** One row per entry (glyph, then label); a tap closes the menu and runs the entry. */
    @Composable
    fun a(expanded: Boolean, onDismissRequest: () -> Unit, items: List<MenuEntry>, modifier: Modifier?, offset: Long) {
        // Each half is read back as a Float and taken as dp, so an offset of 0 becomes
        // DpOffset(0.dp, 0.dp).
        DropdownMenu(expanded, onDismissRequest, modifier ?: Modifier, DpOffset(Float.fromBits((offset ushr 32).toInt()).dp, Float.fromBits(offset.toInt()).dp)) {
            // Rows follow list order, and an empty list opens a menu with no rows.
            for (entry in items) {
                DropdownMenuItem(
                    text = {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(entry.icon, fontFamily = IconFontFamily, fontSize = 18.sp)
                            Spacer(Modifier.width(8.dp))
                            Text(entry.label)
                        }
                    },
                    onClick = { onDismissRequest(); entry.onClick() }
                )
            }
        }
    }
}
