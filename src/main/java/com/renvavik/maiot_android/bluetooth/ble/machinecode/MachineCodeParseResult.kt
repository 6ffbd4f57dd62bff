/*
 * Holds the raw reply, its status, candidate code, final machine code and error.
 */
package com.renvavik.maiot_android.bluetooth.ble.machinecode

data class MachineCodeParseResult(
    val rawHex: String,
    val statusCode: Int?,
    val candidateMachineCode: String?,
    val machineCode: String?,
    val error: String?
)
