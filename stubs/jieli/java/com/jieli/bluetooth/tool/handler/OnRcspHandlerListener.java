/* Stand-in for the JieLi RCSP SDK: what the data handler passes up: each command from the device (replies included) and each failed send. */
package com.jieli.bluetooth.tool.handler;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;

public interface OnRcspHandlerListener {
    void onReceivedCommand(BluetoothDevice device, CommandBase command);

    void onError(BluetoothDevice device, BaseError error);
}
