/*
 * Holds a machine code outcome, with optional code and status defaulting to null.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

data class MgRcspMachineCodeResult(
    val outcome: MachineCodeOutcome,
    val machineCode: String? = null,
    val status: Int? = null,
)
