package app.model

/**
 * A card's native page ("category/page", from nativePage.android) with the product page it opens;
 * the product route picks the screen by the type whose code equals its "category/page".
 */
enum class MachineCodeType(val code: String, val kind: ModelKind) {
    WIFI_RECORDER("recorder/wifiRecorder", ModelKind.RECORDER),
    SMART_RECORDER("recorder/smartRecorder", ModelKind.SMART_RECORDER),
    RCSP_RECORDER("recorder/rcspRecorder", ModelKind.RCSP_RECORDER),
    BLE_RECORDER("recorder/bleRecorder", ModelKind.BLE_RECORDER);

    fun code(): String = code
}
