/*
 * Creates a single shared j0_2 when the class loads, from an i0_2 built with 25.
 */
package ui.compose.host;

import androidx.compose.runtime.i0_2;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;

public abstract class LocalDefaults {
    public static final ProvidableCompositionLocal<kotlin.Unit> defaultLocalValue;

    static {
        i0_2 lambda = new i0_2(25);
        defaultLocalValue = CompositionLocalKt.compositionLocalOf(SnapshotStateKt.structuralEqualityPolicy(), lambda);
    }

}
