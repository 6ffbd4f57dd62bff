/*
 * Turns a device reply into a MachineCodeParseResult by checking, in order, the length, the two
 * header bytes, the status byte and the code's text format. Errors are returned in the result's
 * last field rather than thrown.
 */
package com.renvavik.maiot_android.bluetooth.ble.machinecode;

import java.util.Arrays;

public abstract class MachineCodeParser {
    public static final kotlin.text.Regex MACHINE_CODE_PATTERN = new kotlin.text.Regex("[A-Za-z0-9]{6}(?:-[A-Za-z0-9]{6}){3}");

    public MachineCodeParser() {
    }

    // Bit 2 of the mask means no status was given, so it falls back to null.
    public static MachineCodeParseResult buildResult(String rawHex, Integer status, String errorMessage, int mask) {
        // Mask 6 has bit 2 set, so status is dropped. Mask 4 does not, so a status of 5 stays 5.
        // Machine-code fields are always null from this helper.
        if ((mask & 2) != 0) {
            status = null;
        }
        return new MachineCodeParseResult(rawHex, status, null, null, errorMessage);
    }

    // A valid response starts with the bytes 4D 0D.
    public static boolean isValidHeader(byte[] response) {
        // The & 255 maps signed bytes to 0–255 before comparing them with 0x4D and 0x0D.
        return response.length >= 2 && (response[0] & 255) == 77 && (response[1] & 255) == 13;
    }

    public static MachineCodeParseResult parseResponse(byte[] response) {
        String rawHex = e8.l_2.u(response, " ", (kotlin.jvm.functions.Function1<Byte, String>) b -> String.format("%02X", b & 255));
        if (response.length < 3) {
            return buildResult(rawHex, null, "响应长度错误：至少需要 3 字节", 6);
        }
        if (!isValidHeader(response)) {
            return buildResult(rawHex, null, "响应包头或命令错误：期望 4D 0D", 6);
        }
        int status = response[2] & 255;
        // A failure reply must be exactly 3 bytes. Its status prints as two uppercase hex digits,
        // so 31 becomes 1F.
        if (status != 0) {
            if (response.length != 3) {
                return buildResult(rawHex, status, "失败响应长度错误", 4);
            }
            String error = String.format("固件返回失败状态：%02X", Arrays.copyOf(new Object[]{Integer.valueOf(status)}, 1));
            return buildResult(rawHex, status, error, 4);
        }
        // Only a 30-byte reply can succeed. Removing the 3 leading bytes leaves 27, which is the
        // length the pattern text describes (four groups of 6 plus three hyphens). A 3-byte reply
        // with status 0 falls through to the final length error.
        if (response.length == 30) {
            String machineCode = new String(e8.l_2.k(3, 30, response), v8.a_2.b);
            if (!MACHINE_CODE_PATTERN.matches(machineCode)) {
                return new MachineCodeParseResult(rawHex, Integer.valueOf(status), machineCode, null, "机器码格式错误：" + machineCode);
            }
            return new MachineCodeParseResult(rawHex, Integer.valueOf(status), machineCode, machineCode, null);
        }
        return buildResult(rawHex, status, s.q_2.c(response.length, "响应长度错误：期望 30 字节，实际 ", " 字节"), 4);
    }
}
