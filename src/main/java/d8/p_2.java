/* kotlin.Unit under its obfuscated name: a = Unit.INSTANCE. */
package d8;

import kotlin.Unit;

public final class p_2 {
    private p_2() {
    }

    public static final Unit a = Unit.INSTANCE;
}
