// The compiled Layout's composite-key-hash step under the name the audio rows call it by (a0.n_2.u).
package shared

import androidx.compose.runtime.Composer

object ComposerHelpers {
    @JvmStatic
    fun updateCompositeHash(hash: Int, composer: Composer, value: Int, setter: Function2<*, *, *>) = a0.n_2.u(hash, composer, value, setter)
}
