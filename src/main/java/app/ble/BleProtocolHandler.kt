/*
 * Frames outgoing BLE packets: buildPacket prefixes content with its type, checksums length plus
 * payload with crc16, then writes magic, sequence, CRC, length and payload. The companion also
 * holds the sequence counter and the shared BleManager.
 */
package app.ble

import android.app.Application
import com.renvavik.maiot_android.utils.AppLogger
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 蓝牙通信协议工具类
 * 负责处理私有协议的数据包组装与CRC校验
 */
class BleProtocolHandler private constructor() {

    companion object {
        private var sequence = 0

        /**
         * MSB-first CRC-16 with polynomial 4129 (0x1021) and initial value 0, XORing the
         * polynomial in whenever the input bit and bit 15 differ; bits above 16 are masked off
         * only at the end.
         */
        fun crc16(data: ByteArray): Int {
            var crc = 0
            for (b in data) {
                for (i in 0..7) {
                    val bit = b.toInt() shr (7 - i) and 1 == 1
                    val c15 = crc shr 15 and 1 == 1
                    crc = crc shl 1
                    if (c15 .toString() != bit.toString()) crc = crc xor 4129
                }
            }
            return crc and 65535
        }

        @JvmStatic
        fun buildPacket(type: Byte, content: ByteArray, seq: Byte? = null): ByteArray {
            val packetContent = ByteArray(content.size + 1)
            packetContent[0] = type
            System.arraycopy(content, 0, packetContent, 1, content.size)

            // An explicit seq leaves the counter untouched; otherwise values cycle 0..255, e.g.
            // 200 becomes byte 0xC8.
            val actualSeq = seq ?: (sequence++ % 256).toByte()

            // 计算CRC的Buffer (Len + Content)
            val crcBuffer = ByteBuffer.allocate(content.size + 3).apply {
                // Magic and sequence stay out of the CRC; e.g. type 01 with content AA gives CRC
                // input 02 00 01 AA.
                order(ByteOrder.LITTLE_ENDIAN)
                putShort(packetContent.size.toShort()) // 包含Type的长度
                put(packetContent)
            }
            val crc = crc16(crcBuffer.array())

            AppLogger.d(
                "BleProtocolHandler",
                "PACK -> Magic: 5A, Seq: ${"%02X".format(actualSeq)}, CRC: ${"%04X".format(crc)}, " +
                        "Len: ${"%04X".format(packetContent.size)}, Data: ${packetContent.joinToString("") { "%02X".format(it) }}"
            )

            // Size is content plus 7 (magic, sequence, 2 CRC, 2 length, type); the CRC is written
            // big-endian, the length little-endian.
            return ByteBuffer.allocate(content.size + 7).apply {
                put(0x5A)
                put(actualSeq)
                order(ByteOrder.BIG_ENDIAN)
                putShort(crc.toShort())
                order(ByteOrder.LITTLE_ENDIAN)
                putShort(packetContent.size.toShort())
                put(packetContent)
            }.array()
        }

        /**
         * Double-checked creation: only when BleManager.instance is null does it lock, re-check,
         * build from the application context and store the result.
         */
        fun getInstance(context: Application): BleManager {
            val i = BleManager.instance
            if (i==null){
                synchronized(this){
                    var ins=BleManager.instance
                    if(ins==null){
                        ins= BleManager(context.applicationContext)
                        BleManager.instance=ins
                    }
                    return ins
                }
            }else{
                return i
            }
        }
    }

}
