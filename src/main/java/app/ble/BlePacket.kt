/*
 * Bundles a sequence number, type byte and content bytes into one value.
 */
package app.ble

data class BlePacket(val sequence: Int, val type: Byte, val content: ByteArray)
