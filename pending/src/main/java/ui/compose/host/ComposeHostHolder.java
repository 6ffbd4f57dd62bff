// ComposeHostHolder.java waits whole: it stands for activity-compose's package-private ComposeBackHandler (see ScreenEffect index 1); its handler fragment.app.x and callbacks e.a_2 are library classes the first commit does not hold.
/*
 * Ties a callbacks object and a handler to this holder. Both are created with a reference to the
 * holder during construction; the callbacks object also receives the given ErrorResult. onDismiss
 * is the only mutable field and starts out null.
 */
package ui.compose.host;

import androidx.fragment.app.x;

import kotlin.jvm.functions.Function0;

public final class ComposeHostHolder {
    public final e.a_2 callbacks;
    public final x handler = new x(3, this);
    public Function0 onDismiss;

    public ComposeHostHolder(final ErrorResult callbacks) {
        super();
        this.callbacks = new e.a_2(this, callbacks);
    }
}
