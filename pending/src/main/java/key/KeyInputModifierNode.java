package key;

import android.view.KeyEvent;

import androidx.compose.ui.node.p_2;

public interface KeyInputModifierNode extends p_2 {
    boolean onKeyEvent(KeyEvent keyEvent);

    boolean onPreKeyEvent(KeyEvent keyEvent);
}
