// ColumnScopeInstance (internal object): a = INSTANCE, the receiver of an inlined Column's content.
package androidx.compose.foundation.layout;

public final class e0_2 {
    private e0_2() {
    }

    public static final ColumnScope a = ColumnScopeInstance.INSTANCE;
}
