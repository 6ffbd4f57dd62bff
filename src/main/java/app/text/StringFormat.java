/*
 * Helpers BackendResponse compares and hashes its status code with (the code stands for an enum
 * constant, so equal codes are equal statuses).
 */
package app.text;

public final class StringFormat {
    private StringFormat() {
    }

    public static boolean equalValues(int a, int b) {
        return a == b;
    }

    public static int hashOf(int value) {
        return Integer.hashCode(value);
    }

    /** The parts joined (a string template in the first commit's Kotlin). */
    public static String concat(Object... parts) {
        StringBuilder b = new StringBuilder();
        for (Object p : parts) b.append(p);
        return b.toString();
    }
}
