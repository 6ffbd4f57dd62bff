/*
 * Groups a product's name, image and SKU into one immutable value.
 */
package app.model

data class DirectBurnDevice(
    val name: String,
    val image: String,
    val sku: String
)
