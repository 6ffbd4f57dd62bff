/*
 * CoroutineExceptionHandler.Key under its obfuscated name.
 */
package kotlinx.coroutines;

public final class s_2 {
    private s_2() {
    }

    public static final CoroutineExceptionHandler.Key a = CoroutineExceptionHandler.Key;
}
