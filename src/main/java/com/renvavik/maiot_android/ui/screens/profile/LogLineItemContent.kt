/*
 * Renders one log line as text whose colour depends on markers in the line, using 11 and 16 passed
 * through ke.b and the font j.c. The same dirty-flag gate as the other item bodies decides whether
 * the line is drawn or composerImpl.S() is called.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.t9_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer as ComposerImpl
import androidx.compose.runtime.f
import androidx.compose.runtime.d
import androidx.compose.runtime.B
import androidx.compose.runtime.Y
import androidx.compose.runtime.q
import androidx.compose.runtime.S

import com.google.android.gms.internal.mlkit_common.ke

class LogLineItemContent(
    private val items: List<Any?>
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = changed or if (composerImpl.f(itemScope)) 4 else 2
        }
        if ((changed and 48) == 0) {
            dirty = dirty or if (composerImpl.d(index)) 32 else 16
        }
        if ((dirty and 147) != 146 || !composerImpl.B()) {
            // Items must be Strings; any other value throws ClassCastException here.
            val line = items[index] as String
            composerImpl.Y(-272109363)
            val modifier = c_2.q(androidx.compose.ui.r_2.a, 0f, 1, 1)
            // Colour by content: errors, received/success, commands, everything else
            val color = if (!line.contains("ERROR", false) && !line.contains(
                    "\u274c",
                    false
                )
            ) {
                if (line.contains("\u6536\u5230", false) || line.contains("\u2705", false)) {
                    androidx.compose.ui.graphics.z_2.d(4289920857)
                } else if (line.contains("CMD", false)) {
                    androidx.compose.ui.graphics.z_2.d(4285132974)
                } else {
                    androidx.compose.ui.graphics.t_2.f
                }
            } else {
                androidx.compose.ui.graphics.z_2.d(4294922834)
            }
            val fontSize = ke.b(11)
            val lineHeight = ke.b(16)
            t9_2.b(
                line,
                modifier,
                color,
                fontSize,
                null,
                null,
                androidx.compose.ui.text.font.j.c,
                0L,
                null,
                null,
                lineHeight,
                0,
                false,
                0,
                0,
                null,
                null,
                composerImpl,
                3120,
                6,
                129968
            )
            composerImpl.q(false)
        } else {
            composerImpl.S()
        }
    }
}
