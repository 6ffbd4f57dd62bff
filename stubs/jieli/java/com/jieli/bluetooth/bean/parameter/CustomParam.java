/* Stand-in for the JieLi RCSP SDK: the bytes a CustomCmd carries. */
package com.jieli.bluetooth.bean.parameter;

public class CustomParam {
    private final byte[] data;

    public CustomParam(byte[] data) { this.data = data; }

    public byte[] getData() { return data; }
}
