/*
 * ComposeUiNode.Companion (@PublishedApi internal): the node factory and the setters an inlined
 * Layout writes through Updater.set, under their field names.
 */
package androidx.compose.ui.node;

import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class m_2 {
    /**
     * No instances: the class only holds the static fields below.
     */
    private m_2() {
    }

    /**
     * The factory passed to createNode when a node is inserted; the setters below then write that
     * new node through Updater.set.
     */
    public static final Function0<ComposeUiNode> b = ComposeUiNode.Companion.getConstructor();
    /**
     * Receives the modifier after materializeModifier has resolved any composed parts.
     */
    public static final Function2<ComposeUiNode, Modifier, Unit> d = ComposeUiNode.Companion.getSetModifier();
    public static final Function2<ComposeUiNode, CompositionLocalMap, Unit> e =
            ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    /**
     * All five fields are read once when the class loads, so every call reuses the same function
     * objects.
     */
    public static final Function2<ComposeUiNode, MeasurePolicy, Unit> f = ComposeUiNode.Companion.getSetMeasurePolicy();
    /**
     * The parameter is Integer rather than int because Function2 is generic, so the hash is boxed
     * at each call.
     */
    public static final Function2<ComposeUiNode, Integer, Unit> g = ComposeUiNode.Companion.getSetCompositeKeyHash();
}
