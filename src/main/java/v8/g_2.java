/* kotlin.text.StringsKt under its obfuscated name: y = isBlank, n = contains, N = substringBeforeLast("."), P = take. */
package v8;

import kotlin.text.StringsKt;

public final class g_2 {
    private g_2() {
    }

    public static boolean y(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static boolean n(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /** substringBeforeLast(".") with the whole name when it has no dot. */
    public static String N(String name) {
        return StringsKt.substringBeforeLast(name, ".", name);
    }

    public static String P(int n, String text) {
        return StringsKt.take(text, n);
    }
}
