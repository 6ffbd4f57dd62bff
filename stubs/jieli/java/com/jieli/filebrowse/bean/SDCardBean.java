/* Stand-in for the JieLi file-browse SDK (com.jieli.filebrowse, not served): one storage of the device (type 0 SD card, 1 USB, 2 flash). */
package com.jieli.filebrowse.bean;

import android.bluetooth.BluetoothDevice;

public class SDCardBean {
    private final int index;
    private final int type;
    private final int devHandler;
    private final boolean online;
    private final String name;
    private final BluetoothDevice device;

    public SDCardBean(int index, int type, int devHandler, boolean online, String name, BluetoothDevice device) {
        this.index = index;
        this.type = type;
        this.devHandler = devHandler;
        this.online = online;
        this.name = name;
        this.device = device;
    }

    public int getIndex() { return index; }
    public int getType() { return type; }
    public int getDevHandler() { return devHandler; }
    public boolean isOnline() { return online; }
    public String getName() { return name; }
    public BluetoothDevice getDevice() { return device; }
}
