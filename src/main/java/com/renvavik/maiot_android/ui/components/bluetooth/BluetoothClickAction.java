/*
 * Turns a device-selection callback into a no-argument action by binding the BluetoothDevice2 at
 * construction.
 */
package com.renvavik.maiot_android.ui.components.bluetooth;

import d8.p_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BluetoothClickAction implements Function0 {
    public final int kind;
    public final BluetoothDevice file;
    public final Function1 fileName;

    public BluetoothClickAction(Function1 fileName, BluetoothDevice file, int kind) {
        this.kind = kind;
        this.fileName = fileName;
        this.file = file;
    }

    @Override
    public final Object invoke() {
        // Both branches pass the same device to fileName, so kind does not change behaviour; the
        // result of fileName is discarded.
        switch (this.kind) {
            case 0:
                this.fileName.invoke(this.file);
                return p_2.a;
            default:
                this.fileName.invoke(this.file);
                return p_2.a;
        }
    }
}
