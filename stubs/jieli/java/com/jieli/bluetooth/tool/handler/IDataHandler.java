/* Stand-in for the JieLi RCSP SDK: the data layer between the Bluetooth link and RCSP commands. */
package com.jieli.bluetooth.tool.handler;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.bean.data.ReceivedDataInfo;
import com.jieli.bluetooth.bean.data.SendDataInfo;
import java.util.ArrayList;

public interface IDataHandler {
    void addRecvData(ReceivedDataInfo dataInfo);

    void addSendData(SendDataInfo dataInfo);

    ArrayList<BasePacket> findPacketData(BluetoothDevice device, byte[] data);

    void release();
}
