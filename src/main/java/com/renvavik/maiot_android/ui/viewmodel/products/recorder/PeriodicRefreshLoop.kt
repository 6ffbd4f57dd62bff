/*
 * Calls queryDeviceStatus after each 30-second wait, looping until its coroutine is cancelled or a
 * call throws.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

/**
 * 定时刷新设备状态（每 30 秒）
 */
internal suspend fun RecorderViewModel.periodicRefresh() {
    while (true) {
        kotlinx.coroutines.delay(30_000)
        queryDeviceStatus()
    }
}
