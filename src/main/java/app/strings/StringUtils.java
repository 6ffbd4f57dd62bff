/*
 * Kotlin's CharSequence.isBlank under the name the first commit's Java calls it by.
 */
package app.strings;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence s) {
        return kotlin.text.StringsKt.isBlank(s);
    }
}
