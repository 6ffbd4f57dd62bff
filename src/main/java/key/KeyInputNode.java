/*
 * Compose modifier node that forwards key events to two optional handlers. Each raw KeyEvent is
 * boxed through KeyEventWrapper before the handler is called. A null handler makes its hook return
 * false; otherwise the handler's Boolean result is unboxed and returned.
 */
package key;

import android.view.KeyEvent;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;

public final class KeyInputNode extends Modifier.Node implements KeyInputModifierNode {
    /**
     * Both handlers are public and may be replaced at any time; each hook reads its field once per
     * call.
     */
    public Function1 keyEventHandler;
    public Function1 preKeyEventHandler;

    @Override
    public final boolean onPreKeyEvent(KeyEvent keyEvent) {
        Function1 function1 = this.preKeyEventHandler;
        if (function1 != null) {
            return ((Boolean) function1.invoke(KeyEventWrapper.box(keyEvent))).booleanValue();
        }
        return false;
    }

    @Override
    public final boolean onKeyEvent(KeyEvent keyEvent) {
        Function1 function1 = this.keyEventHandler;
        if (function1 != null) {
            return ((Boolean) function1.invoke(KeyEventWrapper.box(keyEvent))).booleanValue();
        }
        return false;
    }
}
