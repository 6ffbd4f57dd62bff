// The weight modifier an inlined RowScope.weight builds (LayoutWeightElement is internal: Java can make it).
package androidx.compose.foundation.layout;

import androidx.compose.ui.Modifier;

public final class LayoutWeight {
    private LayoutWeight() {
    }

    public static Modifier element(float weight, boolean fill) {
        return new LayoutWeightElement(weight, fill);
    }
}
