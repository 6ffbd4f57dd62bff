/*
 * Holds observer a, whose a() updates p_2.h under the same p_2.c lock the other snapshot callbacks
 * use.
 */
package androidx.compose.runtime.snapshots

class h_2(@JvmField val a: (Any, Any?) -> Unit) {
    /**
     * Removes the first registered entry in [p_2.h] that equals this observer.
     */
    fun a() {
        val observer = a
        synchronized(p_2.c) {
            p_2.h = p_2.h - observer
        }
    }
}
