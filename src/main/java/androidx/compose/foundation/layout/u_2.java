// BoxScopeInstance (internal object): a = the instance; align(modifier, alignment) = its devirtualised Modifier.align.
package androidx.compose.foundation.layout;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

public final class u_2 {
    public static final u_2 a = new u_2();

    private u_2() {
    }

    public Modifier align(Modifier modifier, Alignment alignment) {
        return BoxScopeInstance.INSTANCE.align(modifier, alignment);
    }
}
