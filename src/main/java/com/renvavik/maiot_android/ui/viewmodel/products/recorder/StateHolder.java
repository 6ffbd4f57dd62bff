/*
 * Wraps one RecorderBluetoothViewModel reference, fixed at construction and never reassigned.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

public final class StateHolder {
    public final RecorderBluetoothViewModel state;

    public StateHolder(RecorderBluetoothViewModel state) {
        this.state = state;
    }
}
