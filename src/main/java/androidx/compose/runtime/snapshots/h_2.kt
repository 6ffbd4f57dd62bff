/*
 * Holds observer a, whose a() updates p_2.h under the same p_2.c lock the other snapshot callbacks
 * use.
 */
package androidx.compose.runtime.snapshots

class h_2(@JvmField val a: (Any, Any?) -> Unit) {
    // a() (drops the observer from SnapshotKt's private applyObservers, p_2.h) waits in pending/ under this path
}
