/* The composite-key-hash write of an inlined Layout (Updater.set with ComposeUiNode.SetCompositeKeyHash), as a0.n_2.u does it. */
package nodes;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class NodeUpdates {
    private NodeUpdates() {
    }

    @SuppressWarnings("rawtypes")
    public static void setKeyHash(int hash, Composer composer, int value, Function2 setter) {
        a0.n_2.u(hash, composer, value, setter);
    }
}
