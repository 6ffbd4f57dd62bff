package app.model

/** The native product pages the app has screens for, by their "category/page" code. */
enum class MachineCodeType(val code: String) {
    SMART_RECORDER("recorder/smartRecorder");

    fun code(): String = code
}
