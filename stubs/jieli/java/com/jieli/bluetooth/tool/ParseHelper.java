/* Stand-in for the JieLi RCSP SDK: finds RCSP packets in received bytes and turns them into commands and responses. */
package com.jieli.bluetooth.tool;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.custom.CustomCmd;
import com.jieli.bluetooth.bean.command.file_op.ReadFileFromDeviceCmd;
import com.jieli.bluetooth.bean.parameter.CustomParam;
import com.jieli.bluetooth.bean.parameter.DataParam;
import com.jieli.bluetooth.bean.response.CustomResponse;
import java.util.Arrays;
import java.util.List;

public final class ParseHelper {
    private ParseHelper() {}

    /** Adds each complete packet in buf to out; returns how many bytes were used (junk before a header included). */
    public static int findPackets(byte[] buf, List<BasePacket> out) {
        int i = 0;
        int used = 0;
        while (i + 7 <= buf.length) {
            if ((buf[i] & 0xFF) != 0xFE || (buf[i + 1] & 0xFF) != 0xDC || (buf[i + 2] & 0xFF) != 0xBA) {
                i++;
                used = i;
                continue;
            }
            int flag = buf[i + 3] & 0xFF;
            int len = ((buf[i + 5] & 0xFF) << 8) | (buf[i + 6] & 0xFF);
            int end = i + 7 + len;
            if (end >= buf.length) break;
            if ((buf[end] & 0xFF) != 0xEF) {
                i++;
                used = i;
                continue;
            }
            BasePacket p = new BasePacket().setType((flag & 0x80) != 0 ? 1 : 0).setHasResponse((flag & 0x40) != 0 ? 1 : 0)
                    .setOpCode(buf[i + 4] & 0xFF);
            int b = i + 7;
            if (p.getType() == 0) {
                if (len < 2) { i = end + 1; used = i; continue; }
                p.setStatus(buf[b++] & 0xFF);
            } else if (len < 1) { i = end + 1; used = i; continue; }
            p.setOpCodeSn(buf[b++] & 0xFF);
            p.setParamData(Arrays.copyOfRange(buf, b, end));
            out.add(p);
            i = end + 1;
            used = i;
        }
        return used;
    }

    /**
     * The command a packet carries. A reply is read into the command it answers (kept by
     * CommandHelper; null when there is none or the reply can't be read). Of the device's own
     * commands, DATA (1), custom (0xFF) and file-read stop (0x24) get their own types.
     */
    public static CommandBase convert2Command(BluetoothDevice device, BasePacket packet) {
        if (packet == null) return null;
        if (packet.getType() == 0) {
            CommandBase sent = CommandHelper.getInstance().getCommandBase(device, packet);
            if (sent == null) return null;
            sent.setStatus(packet.getStatus());
            sent.setResponseCmd(true);
            return parseResponse(sent, packet) ? sent : null;
        }
        byte[] data = packet.getParamData();
        CommandBase cmd;
        switch (packet.getOpCode()) {
            case 1:
                cmd = new CommandBase(1);
                cmd.setParam(new DataParam(data));
                break;
            case CustomCmd.ID:
                cmd = new CustomCmd(new CustomParam(data));
                break;
            case ReadFileFromDeviceCmd.ID:
                if (data.length < 2 || data[0] != 1) return null;
                cmd = new ReadFileFromDeviceCmd(new ReadFileFromDeviceCmd.StopParam(data[1] & 0xFF));
                break;
            default:
                cmd = new CommandBase(packet.getOpCode(), data);
        }
        cmd.setOpCodeSn(packet.getOpCodeSn());
        cmd.setType(packet.getHasResponse());
        return cmd;
    }

    /** Puts the response a packet carries into the command it answers; false when it can't be read. */
    public static boolean parseResponse(CommandBase cmd, BasePacket packet) {
        byte[] data = packet.getParamData();
        if (cmd instanceof CustomCmd) {
            cmd.setResponse(new CustomResponse(data));
        } else if (cmd instanceof ReadFileFromDeviceCmd) {
            if (packet.getStatus() != 0) return true;
            if (data.length < 4) return false;
            long size = ((long) (data[0] & 0xFF) << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
            cmd.setResponse(new ReadFileFromDeviceCmd.StartResponse(size));
        } else {
            cmd.setResponse(data);
        }
        return true;
    }

    /** The bytes that answer a device's command: a custom command's response data, else nothing. */
    public static byte[] responseData(CommandBase cmd) {
        if (cmd instanceof CustomCmd && ((CustomCmd) cmd).getResponse() != null && ((CustomCmd) cmd).getResponse().getData() != null) {
            return ((CustomCmd) cmd).getResponse().getData();
        }
        return new byte[0];
    }
}
