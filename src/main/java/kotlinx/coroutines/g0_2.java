/* kotlinx.coroutines.DelayKt under its obfuscated name: a = delay(ms). */
package kotlinx.coroutines;

import kotlin.coroutines.Continuation;

public final class g0_2 {
    private g0_2() {
    }

    @SuppressWarnings("unchecked")
    public static Object a(long timeMillis, Continuation continuation) {
        return DelayKt.delay(timeMillis, continuation);
    }
}
