/*
 * The runtime statics R8 merged under this name: updateChangedFlags, currentCompositeKeyHash,
 * mutableStateOf, mutableIntStateOf, snapshotFlow and the node Updater.set.
 */
package androidx.compose.runtime;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

public final class d0_2 {
    private d0_2() {
    }

    /** updateChangedFlags (@PublishedApi internal, so called from Java). */
    public static int x(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    /** currentCompositeKeyHash. */
    public static int i(Composer composer) {
        return ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
    }

    /** mutableStateOf(value) with its default structural policy. */
    public static <T> MutableState<T> p(T value) {
        return SnapshotStateKt.mutableStateOf(value, SnapshotStateKt.structuralEqualityPolicy());
    }

    /** mutableIntStateOf(value). */
    public static MutableIntState m(int value) {
        return SnapshotIntStateKt.mutableIntStateOf(value);
    }

    /** snapshotFlow(block). */
    public static <T> Flow<T> v(Function0<? extends T> block) {
        return SnapshotStateKt.snapshotFlow(block);
    }

    /** Updater(composer).set(value, block), the node-property write of an inlined Layout. */
    public static <T, V> void u(Composer composer, V value, Function2<? super T, ? super V, Unit> block) {
        ComposerShims.updaterSet(composer, value, block);
    }
}
