/*
 * Immutable record of a product card tied to a machine code and phone number. Its Bluetooth, page,
 * icon and permission fields stay null when absent.
 */
package app.entity

data class ProductCardEntity(
    val cardId: String, val machineCode: String, val phoneNumber: String, val productInfo: String,
    val title: String, val icon: String?, val description: String?,
    val bluetoothName: String?, val bleConfig: String?,
    val productPage: String?, val nativePage: String?,
    val category: String, val permissions: String?,
    val productLanguage: String,
    val createTime: Long,
)
