/* Stand-in for the JieLi RCSP SDK: the commands sent and waiting for a reply, by device, opCode and sequence number; a reply is read into its command. */
package com.jieli.bluetooth.tool;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.bean.base.CommandBase;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommandHelper {
    private static final CommandHelper INSTANCE = new CommandHelper();
    private final Map<String, CommandBase> commands = new ConcurrentHashMap<>();

    public static CommandHelper getInstance() { return INSTANCE; }

    private static String key(BluetoothDevice device, int op, int sn) {
        return (device == null ? "" : device.getAddress()) + "/" + op + "/" + sn;
    }

    public void putCommandBase(BluetoothDevice device, CommandBase command) {
        commands.put(key(device, command.getId(), command.getOpCodeSn()), command);
    }

    public CommandBase getCommandBase(BluetoothDevice device, BasePacket packet) {
        return commands.get(key(device, packet.getOpCode(), packet.getOpCodeSn()));
    }

    public void removeCommandBase(BluetoothDevice device, BasePacket packet) {
        if (packet != null) removeCommandBase(device, packet.getOpCode(), packet.getOpCodeSn());
    }

    public void removeCommandBase(BluetoothDevice device, int op, int sn) { commands.remove(key(device, op, sn)); }

    public void release() { commands.clear(); }
}
