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
}
