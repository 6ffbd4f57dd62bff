/*
 * Wraps callback b: when a is 0, p1 goes to g_2 with a new id; otherwise b gets p1 as a String.
 */
package androidx.compose.runtime.snapshots

class b_2(@JvmField val b: (Any?) -> Any?, @JvmField val a: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (a) {

            // kind 0 (a new snapshot from SnapshotKt's private nextSnapshotId) waits in pending/ under this path
            else -> {
                val cardId = p1 as String
                b(cardId)
                Unit
            }
        }

    }
}
