/*
 * Deletes one user's cards from the card table and empties the in-memory machine and card lists.
 * Failures are logged, not rethrown.
 */
package com.renvavik.maiot_android.data.manager

import com.renvavik.maiot_android.utils.AppLogger
import logging.ErrorLogger

/**
 * 清空指定用户的设备卡片
 */
internal suspend fun DeviceManager.clearDeviceCardsCoroutine(phoneNumber: String) {
    try {
        val cardDao = database.cardDao()
        cardDao.clearCardsForUser(phoneNumber)
        // Reached only after the delete succeeds, so a failed delete leaves both lists untouched.
        _machines.value = emptyList()
        _cards.value = emptyList()
        AppLogger.logDebug("DeviceManager", "已清空用户 $phoneNumber 的设备卡片")
    } catch (e: Exception) {
        ErrorLogger.logError("清空设备卡片失败: ", e.message, "DeviceManager", null)
    }
}
