/*
 * Links a machine code to its product, binding state and native page name.
 */
package app.model

data class MgIdentifiedDevice(
    val machineCode: String,
    val product: DirectBurnDevice,
    val bindingState: BindState,
    val nativePage: String
)
