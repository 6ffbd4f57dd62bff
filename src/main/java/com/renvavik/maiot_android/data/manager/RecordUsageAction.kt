/*
 * Adds an amount to UsageManager's pending totals for each machine and usage type while holding
 * its mutex, then uploads that machine's usage when the threshold rule is met.
 */
package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.sync.withLock

suspend fun RecordUsageAction(machineCode: String, usageType: String, amount: Int) {
        UsageManager.mutex.withLock {
            val typeMap = UsageManager.pending.getOrPut(machineCode) { mutableMapOf() }
            // For example, an asr total of 20 plus 45 gives 65, which is at least 60, so it
            // uploads. Any other type uploads on every call.
            typeMap[usageType] = (typeMap[usageType] ?: 0) + amount
            AppLogger.debug("UsageManager", "记录用量: machine=$machineCode, type=$usageType, amount=$amount, total=${typeMap[usageType]}")
            // 阈值检查（ASR 累计达到 60 才上报，其他类型直接上报）
            if (usageType != "asr" || (typeMap["asr"] ?: 0) >= 60) {
                AppLogger.debug("UsageManager", "达到上报阈值，自动上报")
                UsageManager.uploadUsage(machineCode) // 立即上报
            }
        }
    }
