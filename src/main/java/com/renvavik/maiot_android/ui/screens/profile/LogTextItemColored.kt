/*
 * Renders one log line of a lazy list like LogTextItem but with a longer marker table. It has five
 * color branches, each tested against the line through g_2.n, and then a default.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import v8.g_2

class LogTextItemColored(
    private val items: List<String>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int): Unit = composableLambdaInstance(-1, true, @Composable {
        val item: String = items[index]
        Text(
            text = item,
            modifier = Modifier
                .padding(vertical = 1.dp),
            color = when {
                // Order decides overlaps: the ERROR branch is tested first, so a line that also
                // matches a later marker, such as CMD, still takes this first color.
                g_2.n(item, "ERROR", false) || g_2.n(item, "\u274c", false) -> Color(4294922834L)
                g_2.n(item, "\u2190", false) || g_2.n(item, "\u2b07\ufe0f", false) -> Color(4282434815L)
                g_2.n(item, "\u2192", false) || g_2.n(item, "CMD", false) -> Color(4285132974L)
                g_2.n(item, "\u2705", false) || g_2.n(item, "\ud83d\udcc4", false) || g_2.n(item, "\ud83d\udccb", false) -> Color(4289920857L)
                // This is tested last among the marker branches, so it applies only when none of
                // the earlier markers matched.
                g_2.n(item, "\u25b6", false) -> Color(4294956367L)
                else -> Color.White
            },
            fontSize = 11.sp,
            fontFamily = FontFamily.Monospace,
            lineHeight = 16.sp
        )
    }).invoke(composer, changed) as Unit
}
