/*
 * Draws one text line for each lazy list index, showing the string at that position with a fixed
 * color, font size and line height.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.t_2
import com.google.android.gms.internal.mlkit_common.ke

/** Item content showing one text line in small type. */
internal class TextItemLambda(
    private val items: List<String>
) : kotlin.Function2<LazyItemScope, Int, Unit> {

    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // The index must lie within items, because an index out of range throws.
        val entry = items[index]
        Text(
            text = entry,
            color = t_2.e,
            fontSize = ke.b(11),
            lineHeight = ke.b(14)
        )
    }
}
