/* Stand-in for the JieLi RCSP SDK: per-device link limits (the MTU the options set). */
package com.jieli.bluetooth.tool;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.impl.rcsp.RCSPController;

public class DeviceStatusManager {
    private static final DeviceStatusManager INSTANCE = new DeviceStatusManager();

    public static DeviceStatusManager getInstance() { return INSTANCE; }

    /** The longest packet the device takes from us. */
    public int getMaxReceiveMtu(BluetoothDevice device) {
        return RCSPController.isInit() ? RCSPController.getInstance().getOption().getMtu() + 9 : 518;
    }

    /** The longest packet we take from the device. */
    public int getMaxCommunicationMtu(BluetoothDevice device) { return 0xFFFF + 9; }
}
