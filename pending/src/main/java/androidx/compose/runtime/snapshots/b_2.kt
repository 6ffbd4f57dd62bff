// b_2 kind 0, left out of src/: needs SnapshotKt's private nextSnapshotId (p_2.e, under the lock p_2.c) and the ReadonlySnapshot constructor g_2 over SnapshotIdSet m_2.
            0 -> {
                val snapshot = p1 as m_2
                // Post-increment under the p_2.c lock returns the old p_2.e, so concurrent calls
                // get distinct ids.
                val id = synchronized(p_2.c) { p_2.e++ }

                g_2(id, snapshot, b)
            }
