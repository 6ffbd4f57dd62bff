/*
 * Built the same way as LocalDefaults, but passes 26 to i0_2, which yields a separate shared j0_2.
 */
package ui.compose.host;

import androidx.compose.runtime.i0_2;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;

public abstract class AlternateLocalDefaults {
    public static final ProvidableCompositionLocal<kotlin.Unit> alternateLocalValue;

    static {
        i0_2 lambda = new i0_2(26);
        alternateLocalValue = CompositionLocalKt.compositionLocalOf(SnapshotStateKt.structuralEqualityPolicy(), lambda);
    }

}
