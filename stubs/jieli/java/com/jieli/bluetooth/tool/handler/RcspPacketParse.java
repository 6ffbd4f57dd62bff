/* Stand-in for the JieLi RCSP SDK: collects received bytes and cuts complete RCSP packets out of them (see BasePacket for the frame). */
package com.jieli.bluetooth.tool.handler;

import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.tool.ParseHelper;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class RcspPacketParse {
    private final ByteArrayOutputStream cache = new ByteArrayOutputStream();

    /** The packets completed by data; a packet longer than mtu is dropped. Unfinished bytes wait for the next call. */
    public synchronized ArrayList<BasePacket> findPacketData(int mtu, byte[] data) {
        ArrayList<BasePacket> packets = new ArrayList<>();
        if (data == null) return packets;
        cache.write(data, 0, data.length);
        byte[] buf = cache.toByteArray();
        int used = ParseHelper.findPackets(buf, packets);
        cache.reset();
        cache.write(buf, used, buf.length - used);
        packets.removeIf(p -> p.getParamData().length + 9 > mtu);
        return packets;
    }

    public synchronized void release() { cache.reset(); }
}
