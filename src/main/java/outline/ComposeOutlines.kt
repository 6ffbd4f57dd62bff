// R8's outlines under the names the audio hubs call them by: the same steps as a0.n_2's u
// (the compiled Layout's composite-key-hash update) and g (a new remembered MutableInteractionSource).
package outline

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer

object ComposeOutlines {
    @JvmStatic
    fun applyCompositeKeyHash(hash: Int, composer: Composer, value: Int, setter: Function2<*, *, *>) = a0.n_2.u(hash, composer, value, setter)

    @JvmStatic
    fun rememberInteractionSource(composer: Composer): MutableInteractionSource = a0.n_2.g(composer)
}
