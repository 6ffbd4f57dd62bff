/*
 * Holds one machine's code, info text, data text and update timestamp as an immutable value.
 */
package app.entity

data class MachineEntity(
    val machineCode: String,
    val machineInfo: String,
    val machineData: String,
    val updateTime: Long,
)
