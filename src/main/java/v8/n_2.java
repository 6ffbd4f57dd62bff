/* kotlin.text.StringsKt (StringsJVM) under its obfuscated name: e = endsWith, f = equals(ignoreCase = true). */
package v8;

import kotlin.text.StringsKt;

public final class n_2 {
    private n_2() {
    }

    public static boolean e(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }

    public static boolean f(String first, String second) {
        return StringsKt.equals(first, second, true);
    }
}
