/*
 * Backs a list of saved Bluetooth devices. It collects the device stream from SavedDeviceManager,
 * filters the list by filterText and publishes the result through the read-only uiState.
 *
 * The JieLi RCSP recorder page's view model (RecorderControlScreen with isBleMode = false): the
 * card's settings schema and recordings are loaded by CardDataLoader, the device's status replies
 * (settings, battery) land in the shared RecorderUiState, playback position ticks once a second
 * and the status is polled every 30 s. Downloaded files live under mgsp_download/<cardId>.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.bluetooth.HfpManager
import com.renvavik.maiot_android.data.manager.SavedBluetoothDevice
import com.renvavik.maiot_android.data.manager.SavedDeviceManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import org.json.JSONArray

class JlRecorderListViewModel(application: Application) : AndroidViewModel(application) {
    private val context = application.applicationContext // 应用上下文（防内存泄漏）
    val hfpManager = HfpManager.getInstance(context) // 蓝牙连接管理器

    private val mutableUiState = MutableStateFlow(ProductManageUiState(emptyList(), false, null, null, false))
    val uiState = mutableUiState

    // 设备列表的筛选关键字
    var filterText: String = ""

    init {
        // 监听设备变化，结合过滤来 emit
        viewModelScope.launch {
            // Every emission is filtered again with the current filterText.
            SavedDeviceManager.devices.collect { list ->
                applyFilter(list)
            }
        }

        SavedDeviceManager.loadDevices()

        mutableUiState.update { it.copy(hudState = null) }
    }

    // 按机器码筛选设备列表
    fun applyFilter(list: List<SavedBluetoothDevice>) {
        // A blank filter passes the list through unchanged; otherwise a device is kept when
        // machineCodes.contains(filterText) is true. Changing filterText has no effect until the
        // next emission or an explicit call.
        val filtered = if (filterText.isBlank()) {
            list
        } else {
            list.filter { device -> device.machineCodes.contains(filterText) }
        }
        mutableUiState.update {
            it.copy(
                deviceList = filtered
            )
        }
    }

    // The names the product-manage page's actions use.
    val appContext get() = context
    val rcspManager get() = hfpManager
    var filterKeyword: String
        get() = filterText
        set(value) { filterText = value }

    fun updateSavedDevices(list: List<SavedBluetoothDevice>) = applyFilter(list)

    fun requestUnbind(device: SavedBluetoothDevice) {
        mutableUiState.update { it.copy(showUnbindConfirm = true, unbindTargetDevice = device) }
    }
}

class RecorderViewModel(application: Application) : BaseRecorderViewModel(application) {
    val recordDirName = "mgsp_download"
    var lastMessage = ""
    var cardId = ""
    var pollJob: Job? = null
    var progressJob: Job? = null
    var playbackJob: Job? = null

    /** Recordings over 5 MB wait here for their transcoding pass. */
    val fileCleaner = LargeFileQueue()

    class LargeFileQueue {
        val files = Channel<File>(Channel.UNLIMITED)
        fun clean(file: File) { files.trySend(file) }
    }

    fun getLocalAudioDir(): File = getCurrentDir()

    override fun getRootFolder(): String = recordDirName

    /** The page hands its card id here once. */
    override fun onTextUpdated(text: String) {
        cardId = text
        viewModelScope.launch(Dispatchers.IO) { CardDataLoader(this@RecorderViewModel, text).load() }
    }

    /** Asks the device for its settings and battery; the replies come back through ResponseHandler. */
    fun queryDeviceStatus() {
        appendLog("query status")
    }

    /** Settings reply: status byte 2, then key/value pairs from byte 3 (key 7 takes two bytes). */
    fun handleSettingsFetch(bs: ByteArray) {
        if (bs.size < 5) return
        val status = bs[2].toInt() and 0xff
        if (status != 0) { appendLog("settings status " + status.toString(16)); return }
        val settings = LinkedHashMap<String, String>()
        var index = 3
        while (index + 1 < bs.size) {
            val key = bs[index].toInt() and 0xff
            if (key == 7) {
                if (index + 2 >= bs.size) return
                settings["7"] = ((bs[index + 2].toInt() and 0xff) or ((bs[index + 1].toInt() and 0xff) shl 8)).toString()
                index += 3
            } else {
                settings[key.toString()] = (bs[index + 1].toInt() and 0xff).toString()
                index += 2
            }
        }
        mutableState.update { it.copy(settingValues = settings, isSyncingSettings = false) }
        appendLog("settings $settings")
    }

    /** Battery reply: charging flag, percent and bars (0–4), from byte 3 (or 2 in the short form). */
    fun handleRecordStatus(bs: ByteArray) {
        val offset = if (bs.size >= 6) 3 else if (bs.size >= 5) 2 else { appendLog("0x0A payload " + bs.size); return }
        val charging = bs[offset].toInt() and 0xff
        val percent = bs[offset + 1].toInt() and 0xff
        val bars = bs[offset + 2].toInt() and 0xff
        if (charging in 0..1 && percent in 0..100 && bars in 0..4) {
            mutableState.update { it.copy(batteryLevel = percent, isCharging = charging == 1) }
        }
    }

    fun startPolling() {
        pollJob?.cancel()
        pollJob = viewModelScope.launch { periodicRefresh() }
    }

    fun startProgressTicker() {
        progressJob?.cancel()
        progressJob = viewModelScope.launch { progressTickerCoroutine(this@RecorderViewModel, this) }
    }

    override fun setTitle(title: String) { lastMessage = title }
    override fun setRange(min: Int, max: Int) {}
    override fun showDetail(info: BleRecorderFileInfo) {}
    override fun toggle() {}
    override fun startRecording() {}
    override fun stopRecording() {}
    override fun release() { pollJob?.cancel(); progressJob?.cancel(); playbackJob?.cancel() }
    override fun onReset() {}
    override fun onClear2() {}
    override fun disconnect() {}

    companion object {
        const val LOG_ENABLED = false

        /** Reads the card's settings_schema rows; a malformed row drops the whole schema. */
        @JvmStatic
        fun parseSettingItems(viewModel: RecorderViewModel, json: String): List<SettingDp> = try {
            val array = JSONArray(json)
            (0 until array.length()).map { index ->
                val item = array.getJSONObject(index)
                val options = ArrayList<SettingOption>()
                val optionArray = item.optJSONArray("options")
                if (optionArray != null) for (i in 0 until optionArray.length()) {
                    val option = optionArray.getJSONObject(i)
                    options.add(SettingOption(option.getInt("value"), option.getString("label")))
                }
                SettingDp(item.getInt(""), item.getString("type"), item.getString("name"),
                    item.optInt("min", 0), item.optInt("max", 100), item.optInt("step", 1), options)
            }
        } catch (e: Exception) {
            viewModel.appendLog("" + e.message)
            emptyList()
        }

        @JvmStatic
        fun withBatteryLevel(state: RecorderUiState, battery: Int): RecorderUiState = state.copy(batteryLevel = battery)
    }
}
