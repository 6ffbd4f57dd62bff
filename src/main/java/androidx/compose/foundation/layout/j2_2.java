// RowScopeInstance (internal object) as a RowScope: a = the instance, a(weight, fill) = Modifier.weight(weight, fill) on the empty Modifier.
package androidx.compose.foundation.layout;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.HorizontalAlignmentLine;
import androidx.compose.ui.layout.Measured;
import kotlin.jvm.functions.Function1;

/**
 * Each RowScope member forwards to RowScopeInstance.INSTANCE, so this class acts as that scope
 * while being reachable by its own name.
 */
public final class j2_2 implements RowScope {
    public static final j2_2 a = new j2_2();

    /**
     * The field is held as the interface type, so each forwarded call dispatches through RowScope.
     */
    private static final RowScope scope = RowScopeInstance.INSTANCE;

    /**
     * The constructor is private, so a is the only instance.
     */
    private j2_2() {
    }

    /**
     * Starts from the empty Modifier.Companion, so a(1f, true) returns just Modifier.weight(1f,
     * true).
     */
    public Modifier a(float weight, boolean fill) {
        return scope.weight(Modifier.Companion, weight, fill);
    }

    @Override
    public Modifier weight(Modifier modifier, float weight, boolean fill) {
        return scope.weight(modifier, weight, fill);
    }

    /**
     * The modifier argument becomes the receiver of the forwarded call, so the alignment is
     * chained onto it.
     */
    @Override
    public Modifier align(Modifier modifier, Alignment.Vertical alignment) {
        return scope.align(modifier, alignment);
    }

    @Override
    public Modifier alignBy(Modifier modifier, HorizontalAlignmentLine alignmentLine) {
        return scope.alignBy(modifier, alignmentLine);
    }

    @Override
    public Modifier alignByBaseline(Modifier modifier) {
        return scope.alignByBaseline(modifier);
    }

    @Override
    public Modifier alignBy(Modifier modifier, Function1<? super Measured, Integer> alignmentLineBlock) {
        return scope.alignBy(modifier, alignmentLineBlock);
    }
}
