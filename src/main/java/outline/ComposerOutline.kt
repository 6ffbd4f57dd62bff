/* R8's key-hash outline under the name ui.components.ComposeLambda calls it by: a0.n_2's u (the compiled Layout's composite-key-hash update). */
package outline

import androidx.compose.runtime.Composer

object ComposerOutline {
    @JvmStatic
    fun updateKeyHash(hash: Int, composer: Composer, value: Int, setter: Function2<*, *, *>) = a0.n_2.u(hash, composer, value, setter)
}
