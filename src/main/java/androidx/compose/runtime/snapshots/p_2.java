/*
 * Compose runtime's SnapshotKt statics under their obfuscated names, for the library kinds 0 and 1
 * of a_2 (the global write-observer callback and the empty apply lambda), which no app code
 * builds: c is the snapshot lock itself (SnapshotKt.getLock), a is Unit. i stands for the global
 * write observers, which SnapshotKt keeps private and no public API lists, so it is empty here:
 * Compose notifies its own observers itself.
 */
package androidx.compose.runtime.snapshots;

import java.util.Collections;
import java.util.List;
import kotlin.Unit;

public final class p_2 {
    public static final Object c = SnapshotKt.getLock();
    public static final Unit a = Unit.INSTANCE;
    public static final List<Object> i = Collections.emptyList();

    private p_2() {
    }
}
