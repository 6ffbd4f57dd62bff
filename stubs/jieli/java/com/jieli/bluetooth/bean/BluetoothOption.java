/* Stand-in for the JieLi RCSP SDK: connection options. priority 0 = BLE, 1 = classic SPP. */
package com.jieli.bluetooth.bean;

public class BluetoothOption {
    private int priority;
    private boolean useMultiDevice;
    private int mtu = 509;
    private boolean enterLowPowerMode;

    public static BluetoothOption createDefaultOption() { return new BluetoothOption(); }

    public int getPriority() { return priority; }
    public BluetoothOption setPriority(int priority) { this.priority = priority; return this; }
    public boolean isUseMultiDevice() { return useMultiDevice; }
    public BluetoothOption setUseMultiDevice(boolean useMultiDevice) { this.useMultiDevice = useMultiDevice; return this; }
    public int getMtu() { return mtu; }
    public BluetoothOption setMtu(int mtu) { this.mtu = mtu; return this; }
    public boolean isEnterLowPowerMode() { return enterLowPowerMode; }
    public BluetoothOption setEnterLowPowerMode(boolean enterLowPowerMode) { this.enterLowPowerMode = enterLowPowerMode; return this; }
}
