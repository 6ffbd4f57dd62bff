/*
 * Copies the login token from the Room record "login_status" into wb_2.b and persists it under
 * "jwt_access_token" through wb_2.a. This step is skipped when a token is already present.
 * Exceptions are logged and swallowed, so the caller never sees a failure.
 */
package com.renvavik.maiot_android.data.manager

import com.google.android.gms.internal.mlkit_common.wb_2
import com.renvavik.maiot_android.security.guardrail.GuardrailCoordinator
import com.renvavik.maiot_android.utils.AppLogger
import app.database.UserDataDao as RecordDao
import logging.ErrorLogger
import org.json.JSONObject

/**
 * 将 Room 中 `login_status` 记录里的 token 迁移到 SharedPreferences。
 */
suspend fun UserDataManager.migrateLegacyData() {
    try {
        // 如果 SharedPreferences 已经有 Token，就不需要从 Room 再迁移了。
        if (wb_2.b == null) {
            wb_2.b = wb_2.a?.getString("jwt_access_token", null)
        }
        // Returning here when a token exists keeps an older Room record from overwriting a newer
        // token.
        if (!wb_2.b.isNullOrEmpty()) {
            return
        }

        val db: RecordDao = UserDataManager.database.getRecordDao()

        val statusEntity = db.loadUserData("login_status") ?: return

        val status = JSONObject(statusEntity.value)
        val isLoggedIn = status.optBoolean("isLoggedIn", false)
        val token = status.optString("token")

        // optString gives "" for a missing key and the text "null" for a JSON null, so both are
        // rejected, as is a record whose isLoggedIn is false.
        if (isLoggedIn && token.isNotEmpty() && token != "null") {
            // 当前 token 与迁移的 token 不同时先重置 Guardrail
            if (wb_2.b != token) {
                GuardrailCoordinator.reset()
            }
            wb_2.b = token
            wb_2.a?.edit()?.putString("jwt_access_token", token)?.apply()
            AppLogger.info("UserDataManager", "迁移成功：已将 Room 中的 Token 同步至 SharedPreferences")
        }
    } catch (e: Exception) {
        ErrorLogger.e("初始化同步 Token 失败: ", e.message, "UserDataManager", null)
    }
}
