/*
 * Draws one text line for each lazy list index, showing the string at that position with a fixed
 * color, font size and line height.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.t_2
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.google.android.gms.internal.mlkit_common.ke

/** Item content showing one text line in small type. */
internal class TextItemLambda(
    private val items: List<String>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(lazyItemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) { composableLambdaInstance(-1, true, @Composable {
        // The index must lie within items, because an index out of range throws.
        val entry = items[index]
        Text(
            text = entry,
            color = Color(t_2.e.toULong()),
            fontSize = ke.b(11),
            lineHeight = ke.b(14)
        )
    }).invoke(composer, changed) }
}
