package com.renvavik.maiot_android

import app.ble.BleManager
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileInfo
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleTestViewModel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceToolsTest {
    /** The file row's download (DeviceActionLambda kind 4): one at a time, into Music/BleDownloads. */
    @Test
    fun bleTestRunsOneDownloadAtATime() {
        TestSupport.startWithConsent()
        BleManager.instance = null
        val vm = BleTestViewModel(TestSupport.app)
        vm.startDownload(BleFileInfo(0, "rec.", 100, "rec.".toByteArray()))
        assertTrue(vm.state.value.isDownloading)
        assertTrue(File(vm.outputFilePath!!).run { exists() && parentFile!!.name == "BleDownloads" && name.startsWith("rec_") })
        vm.startDownload(BleFileInfo(1, "b.opus", 5, "b.opus".toByteArray()))
        assertTrue(vm.state.value.logs.first().endsWith("已有下载任务进行中"))
        assertEquals("rec.", vm.state.value.downloadFileName)
    }
}
