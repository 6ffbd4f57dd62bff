/* Stand-in for the JieLi RCSP SDK: what a BLE scan found about a device (advertisement bytes, its classic address). */
package com.jieli.bluetooth.bean;

public class BleScanMessage {
    private final byte[] rawData;
    private final String edrAddr;

    public BleScanMessage(byte[] rawData, String edrAddr) {
        this.rawData = rawData;
        this.edrAddr = edrAddr;
    }

    public byte[] getRawData() { return rawData; }
    public String getEdrAddr() { return edrAddr; }
}
