/*
 * Converts Android KeyEvents into this package's values: the key code goes through kf.a like Key's
 * constants, and the action becomes a small type number.
 */
package key;

import android.view.KeyEvent;

import com.google.android.gms.internal.mlkit_common.kf;

public abstract class KeyEventUtils {
    public static final long toKey(KeyEvent event) {
        return kf.a(event.getKeyCode());
    }

    public static final int toKeyEventType(KeyEvent event) {
        int action = event.getAction();
        // ACTION_DOWN (0) maps to 2, ACTION_UP (1) maps to 1, and any other action maps to 0.
        if (action != 0) {
            if (action != 1) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 2;
        }
    }

}
