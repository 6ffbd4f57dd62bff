/*
 * Built the same way as LocalDefaults, but passes 26 to i0_2, which yields a separate shared j0_2.
 */
package ui.compose.host;

import androidx.compose.runtime.i0_2;
import androidx.compose.runtime.j0_2;

public abstract class AlternateLocalDefaults {
    public static final j0_2 alternateLocalValue;

    static {
        i0_2 lambda = new i0_2(26);
        alternateLocalValue = new j0_2(lambda);
    }

}
