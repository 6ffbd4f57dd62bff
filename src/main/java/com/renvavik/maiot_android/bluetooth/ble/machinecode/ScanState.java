/*
 * Mutable holder for one shared boolean flag, false until a caller sets it.
 */
package com.renvavik.maiot_android.bluetooth.ble.machinecode;

public final class ScanState {
    public boolean active;
}
