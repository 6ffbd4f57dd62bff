/*
 * Keeps saved devices, each keyed by address with a list of bound machine codes, in a StateFlow
 * that is mirrored to SharedPreferences as a JSON array under "paired_devices". init must run
 * first: it opens the preferences and loads the stored list. Every mutating call copies the
 * current list, publishes the new list to the flow, then rewrites the whole array in storage.
 * Queries read only the in-memory flow value, so before init they see an empty list.
 */
package com.renvavik.maiot_android.data.manager

import android.content.Context
import android.content.SharedPreferences
import com.renvavik.maiot_android.MaiotApplication
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONArray
import org.json.JSONObject

/**
 * 已保存设备管理（SharedPreferences 持久化）
 */
object SavedDeviceManager {
    private lateinit var prefs: SharedPreferences
    /**
     * Makes repeated init calls do nothing, so prefs is assigned and loaded only once.
     */
    private var initialized = false

    /** 已保存的设备（禁止外部 emit） */
    private val _devices = MutableStateFlow<List<ScannedDevice>>(emptyList())
    val devices = _devices.asStateFlow()
    val devicesFlow get() = devices

    /** 初始化 */
    fun init(application: MaiotApplication) {
        if (initialized) return
        prefs = application.getSharedPreferences("maiot_bluetooth", Context.MODE_PRIVATE)
        loadDevices()
        initialized = true
        AppLogger.debug("SavedDeviceManager", "SavedDeviceManager 初始化完成, 已保存 ${_devices.value.size} 个设备")
    }

    /** 检查指定设备是否已绑定指定机器码 */
    fun isMachineCodeBound(address: String, machineCode: String): Boolean {
        // An unknown address gives false; if addresses repeat, only the first matching entry is
        // checked.
        val device = _devices.value.find { it.address == address } ?: return false
        return device.machineCodes.contains(machineCode)
    }

    /** Whether two Bluetooth addresses name the same device (case is not significant). */
    fun isSameAddress(a: String, b: String): Boolean = a.equals(b, ignoreCase = true)

    /** 根据机器码查找关联的已保存设备（可能绑定到多个设备），机器码为空时返回全部 */
    fun findByMachineCode(machineCode: String): List<ScannedDevice> {
        // A blank code returns every saved device unfiltered instead of an empty result.
        if (machineCode.isBlank()) return _devices.value
        return _devices.value.filter { machineCode in it.machineCodes }
    }

    fun loadDevices() {
        val json = prefs.getString("paired_devices", null)
        // Missing or blank stored text yields an empty list without touching storage.
        if (json == null || json.isBlank()) {
            _devices.value = emptyList()
            return
        }
        try {
            val array = JSONArray(json)
            val list = mutableListOf<ScannedDevice>()
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                list.add(ScannedDevice.fromJson(obj))
            }
            _devices.value = list
            AppLogger.debug("SavedDeviceManager", "加载 ${list.size} 个已保存设备")
        } catch (e: Exception) {
            // One malformed entry discards the whole list, not just that entry; the stored text
            // stays as it was until the next save overwrites it.
            AppLogger.errorWithCause("SavedDeviceManager", "解析已保存设备失败: ${e.message}", null)
            _devices.value = emptyList()
        }
    }

    private fun saveDevices() {
        val array = JSONArray()
        _devices.value.forEach { device ->
            val obj = JSONObject().apply {
                put("address", device.address)
                put("name", device.name)
                // Codes are written as a nested JSON array, so one device entry can hold several
                // codes.
                put("machineCodes", JSONArray(device.machineCodes))
            }
            array.put(obj)
        }
        // apply() queues the write and returns at once; the full list is rewritten each time, so
        // the stored order matches the flow order.
        prefs.edit().putString("paired_devices", array.toString()).apply()
        AppLogger.debug("SavedDeviceManager", "保存 ${_devices.value.size} 个设备到存储")
    }

    /** 绑定机器码到设备（追加到现有列表） */
    fun bindDevice(address: String, name: String, machineCode: String) {
        // The most recently bound device moves to the front: with [A, B], binding B gives [B, A].
        val devices = _devices.value.toMutableList()
        val existingIndex = devices.indexOfFirst { it.address == address }
        if (existingIndex >= 0) {
            // 设备已存在，检查是否已绑定该机器码
            val existing = devices[existingIndex]
            devices.removeAt(existingIndex)
            val updated = existing.copy(name = name, machineCodes = existing.machineCodes.toMutableList())
            val updatedCodes = updated.machineCodes
            // Blank or already present codes are skipped, so each device keeps at most one copy of
            // a code.
            if (machineCode.isNotBlank() && machineCode !in updatedCodes) {
                updatedCodes.add(machineCode)
            }
            devices.add(0, updated)
        } else {
            // 新设备，创建带机器码的记录
            val codes = if (machineCode.isNotBlank()) mutableListOf(machineCode) else mutableListOf()
            // A blank code creates the device with no bound codes.
            devices.add(0, ScannedDevice(address, name, codes))
        }
        // The new list is published before it is saved, so observers see the change even while the
        // write is still pending.
        _devices.value = devices
        saveDevices()
        AppLogger.debug("SavedDeviceManager", "更新设备绑定: $name ($address) -> $machineCode")
    }

    /**
     * 解绑指定机器码
     * @return true = 设备已完全移除（无剩余绑定），false = 设备不存在或仍有其他绑定
     */
    fun unbindDevice(address: String, machineCode: String): Boolean {
        val devices = _devices.value.toMutableList()
        val index = devices.indexOfFirst { it.address == address }
        // An unknown address returns false and writes nothing.
        if (index < 0) {
            AppLogger.warn("SavedDeviceManager", "设备不存在: $address")
            return false
        }
        val device = devices[index]
        val updatedCodes = device.machineCodes.filter { it != machineCode }.toMutableList()
        // A device saved with no codes is removed by any unbind call, whatever code is passed.
        if (updatedCodes.isEmpty()) {
            // 无剩余绑定，完全移除设备
            devices.removeAt(index)
            _devices.value = devices
            saveDevices()
            AppLogger.debug("SavedDeviceManager", "完全移除设备: ${device.name} ($address)")
            return true
        }
        // 仍有其他绑定，仅移除该机器码
        devices[index] = device.copy(machineCodes = updatedCodes)
        _devices.value = devices
        saveDevices()
        AppLogger.debug("SavedDeviceManager", "设备 ${device.name} 解绑 $machineCode，仍关联 $updatedCodes")
        return false
    }
}
