// h_2.a(), left out of src/: needs SnapshotKt's private applyObservers (p_2.h) under the snapshot lock p_2.c.
    /**
     * Removes the first registered entry in [p_2.h] that equals this observer.
     */
    fun a() {
        val observer = a
        synchronized(p_2.c) {
            p_2.h = p_2.h - observer
        }
    }
