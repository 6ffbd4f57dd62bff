// App classes of the shared layouts: a card's content that shows the caller's content, and the large-file sheet's action on a local copy.
package com.renvavik.maiot_android.ui.components.ai

import android.content.Context
import androidx.compose.runtime.Composer

/** Card content (kind 1, primaryButton's elevated card) that runs the caller's column content in the card's column. */
@Suppress("UNCHECKED_CAST")
class ContentWrapper(private val content: Any?, private val kind: Int) : (Any?, Composer, Int) -> Unit {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        (content as ((Any?, Composer, Int) -> Unit)?)?.invoke(scope, composer, changed and 14)
    }
}

/** What the large-file sheet does with an existing local copy (open or share it). */
fun interface SheetAction {
    fun run(context: Context, path: String)
}
