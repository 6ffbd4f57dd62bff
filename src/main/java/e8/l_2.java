/* kotlin.collections.ArraysKt (byte[] helpers) under its obfuscated name: u = joinToString, k = copyOfRange, v = plus. */
package e8;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

public final class l_2 {
    private l_2() {
    }

    /** joinToString(separator) with empty prefix and postfix, no limit. */
    @SuppressWarnings("unchecked")
    public static String u(byte[] bytes, CharSequence separator, Function1 transform) {
        return ArraysKt.joinToString(bytes, separator, "", "", -1, "...", transform);
    }

    public static byte[] k(int fromIndex, int toIndex, byte[] bytes) {
        return ArraysKt.copyOfRange(bytes, fromIndex, toIndex);
    }

    public static byte[] v(byte[] first, byte[] second) {
        return ArraysKt.plus(first, second);
    }
}
