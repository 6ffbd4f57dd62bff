/*
 * Stand-in for the JieLi RCSP SDK: reading a file from the device (opCode 0x24). The app sends a
 * start (op 0: device handle, offset, flag, path); the device answers with the file size, streams
 * the bytes as DATA commands (opCode 1: 4-byte offset, [2-byte CRC16 when the device says so],
 * payload) and ends with its own 0x24 command carrying a stop (op 1: return code, 0 = done).
 */
package com.jieli.bluetooth.bean.command.file_op;

import com.jieli.bluetooth.bean.base.CommandBase;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class ReadFileFromDeviceCmd extends CommandBase {
    public static final int ID = 0x24;

    public ReadFileFromDeviceCmd(Object param) {
        super(ID);
        this.param = param;
    }

    @Override
    public Response getResponse() { return (Response) response; }

    @Override
    public byte[] getParamData() {
        if (param instanceof StartWithDevAndNameParam) {
            StartWithDevAndNameParam p = (StartWithDevAndNameParam) param;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0);
            writeInt(out, p.devHandler);
            writeInt(out, p.offset);
            out.write(p.unicode ? 1 : 0);
            byte[] path = p.path.getBytes(StandardCharsets.UTF_8);
            out.write(path, 0, path.length);
            return out.toByteArray();
        }
        if (param instanceof StopParam) return new byte[] {1, (byte) ((StopParam) param).ret};
        return new byte[0];
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24); out.write(v >>> 16); out.write(v >>> 8); out.write(v);
    }

    /** Starts reading the file at path on the storage with the given handle. */
    public static class StartWithDevAndNameParam {
        public final int devHandler;
        public final int offset;
        public final String path;
        public final boolean unicode;

        public StartWithDevAndNameParam(int devHandler, int offset, String path, boolean unicode) {
            this.devHandler = devHandler;
            this.offset = offset;
            this.path = path;
            this.unicode = unicode;
        }
    }

    /** The device's end of a transfer; ret 0 means the whole file was sent. */
    public static class StopParam {
        public final int ret;

        public StopParam(int ret) { this.ret = ret; }
    }

    public static class Response {}

    /** The device's answer to a start: the size of the file it is about to send. */
    public static class StartResponse extends Response {
        public final long size;

        public StartResponse(long size) { this.size = size; }
    }
}
