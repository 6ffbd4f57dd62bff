/*
 * ClientKey's name for Play services' Objects.equal.
 */
package util;

import com.google.android.gms.common.internal.Objects;

public final class Equality {
    private Equality() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equal(a, b);
    }
}
