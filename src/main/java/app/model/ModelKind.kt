package app.model

/**
 * The product pages the app draws natively, by their "category/page" code (a card's
 * nativePage.android); NavActionSwitchMap numbers them 1-4 for the products route.
 */
enum class ModelKind(val code: String) {
    WIFI_RECORDER("recorder/wifiRecorder"),
    SMART_RECORDER("recorder/smartRecorder"),
    SPP_RECORDER("recorder/sppRecorder"),
    BLE_RECORDER("recorder/bleRecorder");

    fun code(): String = code
}

/** The navigation graph's name for the product page types. */
typealias MachineCodeType = ModelKind
