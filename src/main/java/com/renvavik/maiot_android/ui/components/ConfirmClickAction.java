/*
 * Guards a click callback behind boolean checks, with kind deciding what primary and secondary
 * hold. Kind 0 runs a Function0 only when flag is false and the Boolean state holder is also
 * false. Any other kind logs the click and passes the formatted text to a Function1 only when flag
 * marks the format as valid.
 */
package com.renvavik.maiot_android.ui.components;

import androidx.compose.runtime.MutableState;

import com.renvavik.maiot_android.utils.AppLogger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConfirmClickAction implements Function0 {
    public final int kind;
    public final boolean flag;
    public final Object primary;
    public final Object secondary;

    public ConfirmClickAction(int i, Object obj, Object obj2, boolean z) {
        this.kind = i;
        this.flag = z;
        this.primary = obj;
        this.secondary = obj2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Function0 function0 = (Function0) this.primary;
                MutableState observableValue = (MutableState) this.secondary;
                boolean z = this.flag;
                // Both values must be false for the callback to run. A null held in
                // observableValue throws on unboxing.
                if (!z && !((Boolean) observableValue.getValue()).booleanValue()) {
                    function0.invoke();
                    break;
                }
                break;
            default:
                String str = (String) this.primary;
                Function1 function1 = (Function1) this.secondary;
                boolean z2 = this.flag;
                boolean z3 = AppLogger.enabled;
                // The debug line is written whether or not the format is valid, so rejected clicks
                // also show up in the log.
                AppLogger.debug("MachineCodeInputDialog", "确认按钮点击: isValidFormat=" + z2 + ", formattedText=" + str);
                if (z2) {
                    function1.invoke(str);
                    break;
                }
                break;
        }
        return d8.p_2.a;
    }
}
