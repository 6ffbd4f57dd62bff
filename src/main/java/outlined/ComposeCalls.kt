/*
 * Calls the compiler outlined out of the layout code of BleProductCardContent: the node's
 * composite-key-hash update and the message of a rejected layout weight.
 */
package outlined

import androidx.compose.runtime.Composer

object ComposeCalls {
    /** Remembers the hash and hands it to the node's setter (the Updater step a0.n_2.u makes). */
    @JvmStatic
    fun setKeyHash(hash: Int, composer: Composer, value: Int, setter: Function2<*, *, *>) =
        a0.n_2.u(hash, composer, value, setter)

    /** prefix + value + suffix. */
    @JvmStatic
    fun concat(prefix: String, value: Float, suffix: String): StringBuilder = StringBuilder(prefix).append(value).append(suffix)
}
