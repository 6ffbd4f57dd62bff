/*
 * Wraps callback b: when a is 0, p1 goes to g_2 with a new id; otherwise b gets p1 as a String.
 */
package androidx.compose.runtime.snapshots

class b_2(@JvmField val b: (Any?) -> Any?, @JvmField val a: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (a) {

            0 -> {
                val snapshot = p1 as m_2
                // Post-increment under the p_2.c lock returns the old p_2.e, so concurrent calls
                // get distinct ids.
                val id = synchronized(p_2.c) { p_2.e++ }

                g_2(id, snapshot, b)
            }

            else -> {
                val cardId = p1 as String
                b(cardId)
                Unit
            }
        }

    }
}
