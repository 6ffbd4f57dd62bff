package com.renvavik.maiot_android.ui.components

/**
 * The add-device page's prerequisite gate as ActionInvoker's step 7 asks it: [request] hands the
 * action to the gate's task (a UiActionHandler), which runs it once the prerequisites hold.
 */
class DeviceActionGate(private val task: (Any?) -> Any?) {
    fun request(action: () -> Unit) {
        task(action)
    }
}
