package app.model

/** How a device came to be bound, as the server's bind_source field names it. */
enum class BindSource {
    MANUAL_CODE,
    DEVICE_CONNECT;

    fun wireValue(): String = name.lowercase()
}
