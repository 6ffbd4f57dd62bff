// Waits whole: d0_2 is Compose's StateSetStateRecord; its a() is StateRecord's abstract assign and runs under SnapshotStateSetKt's private sync lock (u_2.b), so no concrete record can be made without it.
/*
 * Holds set c and counter d; a copies both from another d0_2 under u_2.b, while b shares c and
 * restarts d at 0.
 */
package androidx.compose.runtime.snapshots

import sets.StateObjectSet

class d0_2(
    snapshotId: Long,
    @JvmField var c: StateObjectSet
) : b0_2(snapshotId) {
    @JvmField
    var d = 0

    override fun a(value: b0_2) {
        synchronized(u_2.b) {
            value as d0_2
            c = value.c
            d = value.d
        }
    }

    override fun b(snapshotId: Long): b0_2 {
        return d0_2(snapshotId, c)
    }
}
