/* Stand-in for the JieLi RCSP SDK: every command a device sends on its own, DATA commands apart. */
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.base.CommandBase;

public abstract class OnRcspCallback {
    public void onRcspCommand(BluetoothDevice device, CommandBase command) {}

    public void onRcspDataCmd(BluetoothDevice device, CommandBase command) {}
}
