/*
 * Renders one log line of a lazy list as small text with a fixed line height, picking its color
 * from markers tested against the line.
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

class LogTextItem(
    private val items: List<String>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int): Unit = composableLambdaInstance(-1, true, @Composable {
        val item: String = items[index]
        Text(
            text = item,
            modifier = Modifier
                .padding(vertical = 1.dp),
            color = when {
                // Branches are checked from top to bottom and the first true one wins, so a line
                // that passes both the ERROR test and the CMD test gets the ERROR color. Each test
                // calls g_2.n with the line, a marker and false.
                g_2.n(item, "ERROR", false) || g_2.n(item, "❌", false) -> Color(4294922834L)
                g_2.n(item, "收到", false) || g_2.n(item, "✅", false) -> Color(4289920857L)
                g_2.n(item, "CMD", false) -> Color(4285132974L)
                else -> Color.White
            },
            fontSize = 11.sp,
            fontFamily = FontFamily.Monospace,
            lineHeight = 16.sp
        )
    }).invoke(composer, changed) as Unit
}
