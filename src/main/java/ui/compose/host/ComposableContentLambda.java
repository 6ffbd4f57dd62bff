/*
 * A two-argument function object that captures an enabled flag, a content callback and two int
 * flags. When invoked with a composer, it forwards all of these to pc.a and then returns p_2.a.
 * The int passed in at call time is ignored; only the flags captured at construction are used.
 */
package ui.compose.host;

import androidx.compose.runtime.d0_2;
import androidx.compose.runtime.Composer;

import com.google.android.gms.internal.mlkit_common.pc;

import d8.p_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableContentLambda implements Function2 {
    public final boolean enabled;
    public final Function0 content;
    public final int changed;
    public final int defaultsFlag;

    public ComposableContentLambda(boolean enabled, Function0 content, int changed, int defaultsFlag) {
        this.enabled = enabled;
        this.content = content;
        this.changed = changed;
        this.defaultsFlag = defaultsFlag;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A generic bridge that casts its arguments. The second argument is unboxed, so it must be
        // a non-null Integer.
        return this.invoke((Composer) p1, ((Integer) p2).intValue());
    }

    public final kotlin.Unit invoke(Composer composer, int ignoredChanged) {
        // Sets the low bit of the stored flags before passing them through d0_2.x. For example, a
        // changed value of 6 becomes 7.
        int updatedFlags = d0_2.x(this.changed | 1);
        pc.a(this.enabled, this.content, composer, updatedFlags, this.defaultsFlag);
        return p_2.a;
    }
}
