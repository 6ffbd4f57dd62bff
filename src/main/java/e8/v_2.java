/* kotlin.collections.EmptyList under its obfuscated name: a = the empty list (CollectionsKt.emptyList()). */
package e8;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class v_2 {
    private v_2() {
    }

    @SuppressWarnings("rawtypes")
    public static final List a = CollectionsKt.emptyList();
}
