// The composite-key step of the compiled-form node sequence, as the first commit's Kotlin lines name it (a0.n_2.u does the work).
package common

import androidx.compose.runtime.Composer

object ComposeHelpers {
    fun applyKeyHash(hash: Int, composer: Composer, value: Int, setter: Function2<*, *, *>) = a0.n_2.u(hash, composer, value, setter)
}
