package key;

import android.view.KeyEvent;

import androidx.compose.ui.t_2;

import kotlin.jvm.functions.Function1;

public final class KeyInputNode extends t_2 implements KeyInputModifierNode {
    public Function1 keyEventHandler;
    public Function1 preKeyEventHandler;

    @Override
    public final boolean onPreKeyEvent(KeyEvent keyEvent) {
        Function1 function1 = this.preKeyEventHandler;
        if (function1 != null) {
            return ((Boolean) function1.invoke(new KeyEventWrapper(keyEvent))).booleanValue();
        }
        return false;
    }

    @Override
    public final boolean onKeyEvent(KeyEvent keyEvent) {
        Function1 function1 = this.keyEventHandler;
        if (function1 != null) {
            return ((Boolean) function1.invoke(new KeyEventWrapper(keyEvent))).booleanValue();
        }
        return false;
    }
}
