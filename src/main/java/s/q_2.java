/* R8 outline (no library counterpart): c = prefix + number + suffix, as in a data class toString. */
package s;

public final class q_2 {
    private q_2() {
    }

    public static String c(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
