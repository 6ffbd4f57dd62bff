/*
 * Sets the callback contract between recorder screens and their view models. Implementers must
 * supply messaging, title, language, range, text, detail display, recording control, state and
 * selection methods. Most lifecycle and progress events default to no-ops.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import com.renvavik.maiot_android.utils.OtgFileItem

interface RecorderListener {
    fun showMessage(msg: String)
    fun clearPlayingFile() {}
    fun setTitle(title: String)
    fun setLanguage(lang: String)
    fun setRange(min: Int, max: Int)
    fun onSpeakingChanged(isSpeaking: Boolean) {}
    fun onTextUpdated(text: String)
    fun onFinish() {}
    fun onDeviceChanged(file: OtgFileItem) {}
    fun onStateChanged(file: OtgFileItem) {}
    fun onItemSelected(item: DeviceFileItem) {}
    fun onItemRemoved(item: DeviceFileItem) {}
    fun onItemUpdated(item: DeviceFileItem) {}
    fun dismissDialog() {}
    /**
     * This is required, and the default onItemOpened calls it.
     */
    fun showDetail(info: BleRecorderFileInfo)

    fun onSaved() {}
    fun onDismiss() {}
    fun onCancel() {}
    fun onPaused() {}
    fun onResumed() {}

    fun onProgress(progress: Int) {}
    fun onTimeout() {}
    fun onRetry() {}
    fun onRefresh() {}
    fun onPrepared() {}
    fun onReady() {}
    fun onClear() {}
    fun toggle()
    fun startRecording()
    fun stopRecording()
    /**
     * An item shows its detail only when it carries a legacyFileInfo; otherwise nothing happens.
     */
    fun onItemOpened(item: DeviceFileItem) {
        item.legacyFileInfo?.let { showDetail(it) }
    }

    /**
     * Declare which connection mode this listener needs.
     * Defaults to DISCOVERY_AND_CONNECT.
     */
    fun getConnectMode(): com.renvavik.maiot_android.utils.BluetoothOperation =
        com.renvavik.maiot_android.utils.BluetoothOperation.DISCOVERY_AND_CONNECT

    fun updateState(file: OtgFileItem, newState: androidx.compose.runtime.snapshots.o_2)
    fun select(file: OtgFileItem)
    /**
     * Defaults to false, so an implementation that does not override it reports itself as
     * inactive.
     */
    fun isActive(): Boolean = false
    fun isBusy(): Boolean
    fun onStop() {}
    fun release()
    fun onReset()
    fun onClear2()
    fun leavePage() {}
    fun reset() {}
    fun disconnect()
    /** The Bluetooth-failed dialog's buttons: open the system's Bluetooth settings, or look for devices again. */
    fun onOpenBluetoothSettings(context: android.content.Context) {}
    fun onRefreshDevices() {}

    /** An OTG row's download button on a file not yet copied; listeners that copy OTG files override it. */
    fun copyFile(item: OtgFileItem) {}
}
