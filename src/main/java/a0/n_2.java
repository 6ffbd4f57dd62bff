/*
 * R8 outlines (no library counterpart), each a fixed sequence of Compose runtime calls or
 * data-class hash/format steps: u = Updater.set for the composite key hash, g = remember
 * { MutableInteractionSource() }, y/v = closing nodes and groups, k = string concatenation,
 * b/c/d = hash folding.
 */
package a0;

import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class n_2 {
    private n_2() {
    }

    /** Remembers the hash and applies the setter to the current node (ComposeUiNode.SetCompositeKeyHash). */
    @SuppressWarnings("unchecked")
    public static void u(int hash, Composer composer, int value, Function2 setter) {
        composer.updateRememberedValue(hash);
        composer.apply(value, setter);
    }

    /** The remembered slot was empty: a new MutableInteractionSource goes into it. */
    public static MutableInteractionSource g(Composer composer) {
        MutableInteractionSource source = InteractionSourceKt.MutableInteractionSource();
        composer.updateRememberedValue(source);
        return source;
    }

    /** Closes three levels: true ends a node, false a group. */
    public static void y(Composer composer, boolean first, boolean second, boolean third) {
        end(composer, first);
        end(composer, second);
        end(composer, third);
    }

    /** Runs slot content with its changed bits, then closes a node (true) or a group (false). */
    @SuppressWarnings("unchecked")
    public static void v(int changed, Function2 content, Composer composer, boolean node) {
        content.invoke(composer, changed);
        end(composer, node);
    }

    public static String k(String prefix, float value, String suffix) {
        return prefix + value + suffix;
    }

    public static int b(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static int c(int hash, int multiplier, Object value) {
        return (hash + value.hashCode()) * multiplier;
    }

    public static int d(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    private static void end(Composer composer, boolean node) {
        if (node) {
            composer.endNode();
        } else {
            composer.endReplaceGroup();
        }
    }
}
