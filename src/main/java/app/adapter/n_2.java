/* R8 outlines (no library counterpart) for data-class hashCode folding, the same as a0.n_2.b/c. */
package app.adapter;

public final class n_2 {
    private n_2() {
    }

    public static int b(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static int c(int hash, int multiplier, Object value) {
        return (hash + value.hashCode()) * multiplier;
    }
}
