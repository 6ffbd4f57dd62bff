/* androidx.compose.runtime.internal.ComposableLambdaKt under its obfuscated name: e = rememberComposableLambda(key, tracked = true, block). */
package f1;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class r_2 {
    private r_2() {
    }

    /** The changed bits are those the compiler passes for a static key and tracked flag. */
    public static ComposableLambda e(int key, Object block, Composer composer) {
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 54);
    }
}
