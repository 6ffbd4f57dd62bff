/*
 * Stand-in for the JieLi RCSP SDK: one RCSP packet. On the wire: FE DC BA, flag (bit 7 = command,
 * bit 6 = wants a response), opCode, body length (2 bytes, big-endian), body, EF. A command's body
 * is sn + parameters; a response's body is status + sn + parameters.
 */
package com.jieli.bluetooth.bean.base;

import java.io.ByteArrayOutputStream;

public class BasePacket {
    private int type;
    private int hasResponse;
    private int opCode;
    private int opCodeSn;
    private int status;
    private byte[] paramData = new byte[0];

    public int getType() { return type; }
    public BasePacket setType(int type) { this.type = type; return this; }
    public int getHasResponse() { return hasResponse; }
    public BasePacket setHasResponse(int hasResponse) { this.hasResponse = hasResponse; return this; }
    public int getOpCode() { return opCode; }
    public BasePacket setOpCode(int opCode) { this.opCode = opCode; return this; }
    public int getOpCodeSn() { return opCodeSn; }
    public BasePacket setOpCodeSn(int opCodeSn) { this.opCodeSn = opCodeSn; return this; }
    public int getStatus() { return status; }
    public BasePacket setStatus(int status) { this.status = status; return this; }
    public byte[] getParamData() { return paramData; }
    public BasePacket setParamData(byte[] paramData) { this.paramData = paramData == null ? new byte[0] : paramData; return this; }

    /** The packet's bytes on the wire. */
    public byte[] toBytes() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (type == 0) body.write(status);
        body.write(opCodeSn);
        body.write(paramData, 0, paramData.length);
        byte[] b = body.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xFE); out.write(0xDC); out.write(0xBA);
        out.write((type == 1 ? 0x80 : 0) | (hasResponse == 1 ? 0x40 : 0));
        out.write(opCode);
        out.write(b.length >> 8); out.write(b.length);
        out.write(b, 0, b.length);
        out.write(0xEF);
        return out.toByteArray();
    }

    @Override
    public String toString() {
        return "BasePacket{type=" + type + ", hasResponse=" + hasResponse + ", opCode=" + opCode + ", sn=" + opCodeSn + ", status=" + status + ", len=" + paramData.length + "}";
    }
}
