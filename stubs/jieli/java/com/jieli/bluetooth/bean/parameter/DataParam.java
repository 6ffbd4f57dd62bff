/* Stand-in for the JieLi RCSP SDK: the bytes of a DATA command (opCode 1) from the device. */
package com.jieli.bluetooth.bean.parameter;

public class DataParam {
    private final byte[] data;

    public DataParam(byte[] data) { this.data = data; }

    public byte[] getData() { return data; }
}
