/*
 * The Unit value under the name Java callbacks of the recorder return it by.
 */
package lang;

public final class UnitValue {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private UnitValue() {
    }
}
