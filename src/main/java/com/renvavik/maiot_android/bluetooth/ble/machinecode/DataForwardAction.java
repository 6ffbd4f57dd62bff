/*
 * Holds a byte array and a client, and on invoke hands the array to
 * client.callbacks.onDataReceived, then returns d8.p_2.a.
 */
package com.renvavik.maiot_android.bluetooth.ble.machinecode;

import kotlin.jvm.functions.Function0;

public final class DataForwardAction implements Function0 {
    public final int caseIndex;
    public final MachineCodeBleClient client;
    public final byte[] value;

    public DataForwardAction(MachineCodeBleClient client, byte[] data, int index) {
        this.caseIndex = index;
        this.client = client;
        // The reference is kept as given, so the callback receives the very array the constructor
        // got.
        this.value = data;
    }

    @Override
    public final Object invoke() {
        // Both branches make the same call, so caseIndex does not change the outcome.
        switch (this.caseIndex) {
            case 0:
                this.client.callbacks.onDataReceived(this.value);
                break;
            default:
                this.client.callbacks.onDataReceived(this.value);
                break;
        }
        return d8.p_2.a;
    }
}
