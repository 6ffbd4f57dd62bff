// A composed-modifier factory R8 merged under this name; kind 5 (arity 3) is the top bar's status-bar padding (statusBarsPadding()).
package androidx.compose.foundation.layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class c1_2(private val arity: Int, private val kind: Int) : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier = modifier.statusBarsPadding()
}
