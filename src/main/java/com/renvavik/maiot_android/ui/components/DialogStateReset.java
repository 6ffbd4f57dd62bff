/*
 * Closes or resolves a dialog by writing into two Compose state holders that are chosen at
 * construction, with kind selecting which writes happen. Most kinds hide the dialog by setting
 * visibleState to false and then either clear valueState or set it to true. Kind 2 instead turns a
 * selected OtgFileItem into a path-and-false pair and then clears the selection. Kind 5 sets
 * valueState to false only when visibleState is already false.
 */
package com.renvavik.maiot_android.ui.components;

import androidx.compose.runtime.MutableState;

import com.renvavik.maiot_android.utils.OtgFileItem;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class DialogStateReset implements Function0 {
    public final int kind;
    public final MutableState valueState;
    public final MutableState visibleState;

    /**
     * Mind the argument order: the first holder becomes visibleState, the second becomes
     * valueState, and kind comes last.
     */
    public DialogStateReset(MutableState observableValue, MutableState observableValue2, int i) {
        this.kind = i;
        this.visibleState = observableValue;
        this.valueState = observableValue2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.visibleState.setValue(Boolean.FALSE);
                this.valueState.setValue(null);
                break;
            case 1:
                this.visibleState.setValue(Boolean.FALSE);
                this.valueState.setValue(null);
                break;
            case 2:
                MutableState observableValue = this.visibleState;
                // For kind 2, visibleState holds an OtgFileItem rather than a Boolean. The item is
                // read here, before it is cleared below, otherwise its path would be lost.
                OtgFileItem otgFileItem = (OtgFileItem) observableValue.getValue();
                File file;
                String absolutePath;
                // A null item, file or absolute path falls back to the empty-string literal, so
                // valueState always receives a pair and never null.
                if (otgFileItem == null || (file = otgFileItem.getFile()) == null || (absolutePath = file.getAbsolutePath()) == null) {
                    absolutePath = "";
                }
                this.valueState.setValue(new kotlin.Pair(absolutePath, Boolean.FALSE));
                observableValue.setValue(null);
                break;
            case 3:
                this.visibleState.setValue(Boolean.FALSE);
                this.valueState.setValue(null);
                break;
            case 4:
                this.visibleState.setValue(Boolean.FALSE);
                this.valueState.setValue(Boolean.TRUE);
                break;
            case 5:
                // Unboxing throws if visibleState holds null. When the value is true, nothing is
                // written.
                if (!((Boolean) this.visibleState.getValue()).booleanValue()) {
                    this.valueState.setValue(Boolean.FALSE);
                    break;
                }
                break;
            default:
                this.visibleState.setValue(Boolean.FALSE);
                this.valueState.setValue(Boolean.TRUE);
                break;
        }
        return d8.p_2.a;
    }
}
