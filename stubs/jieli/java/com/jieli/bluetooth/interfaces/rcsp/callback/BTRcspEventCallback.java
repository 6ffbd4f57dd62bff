/* Stand-in for the JieLi RCSP SDK: connection, scan, device-command and playback events. Connection status: 0 disconnected, 1 connected, 2 failed, 3 connecting. */
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.device.music.MusicNameInfo;
import com.jieli.bluetooth.bean.device.music.MusicStatusInfo;

public abstract class BTRcspEventCallback {
    public void onConnection(BluetoothDevice device, int status) {}

    public void onDeviceCommand(BluetoothDevice device, CommandBase cmd) {}

    public void onDeviceData(BluetoothDevice device, byte[] data) {}

    public void onDiscovery(BluetoothDevice device, BleScanMessage msg) {}

    public void onDiscoveryStatus(boolean bBle, boolean bStart) {}

    public void onMusicNameChange(BluetoothDevice device, MusicNameInfo info) {}

    public void onMusicStatusChange(BluetoothDevice device, MusicStatusInfo info) {}
}
