/* Stand-in for the JieLi RCSP SDK: the bytes the device answered a CustomCmd with. */
package com.jieli.bluetooth.bean.response;

public class CustomResponse {
    private final byte[] data;

    public CustomResponse(byte[] data) { this.data = data; }

    public byte[] getData() { return data; }
}
