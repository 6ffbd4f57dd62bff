package app.model

/** Where a machine code to bind came from; the bind and identify requests send its wire value. */
enum class BindSource(private val wire: String) {
    DEVICE_CONNECT("device_connect"),
    MANUAL_CODE("manual_code"),
    QR_CODE("qr_code");

    fun wireValue(): String = wire
}
