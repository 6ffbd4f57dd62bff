/* Composer.Companion: a is Composer.Empty, the slot-table "nothing remembered yet" sentinel. */
package androidx.compose.runtime;

public final class m_2 {
    private m_2() {
    }

    public static final Object a = Composer.Companion.getEmpty();
}
