/*
 * Signs out by deleting the login_status row, resetting GuardrailCoordinator and clearing the
 * values held in wb_2. Failures are logged, not thrown.
 */
package com.renvavik.maiot_android.data.manager

import com.google.android.gms.internal.mlkit_common.wb_2
import com.renvavik.maiot_android.security.guardrail.GuardrailCoordinator
import com.renvavik.maiot_android.utils.AppLogger

private const val TAG = "UserDataManager"

/**
 * 清除登录状态
 * 通过删除 login_status 来表示未登录
 */
class ClearLoginStateLambda {
    suspend operator fun invoke() {
        try {
            // Order matters on failure: if this delete throws, the reset and token removal below
            // are skipped.
            UserDataManager.userDao.deleteUserData("login_status")
            GuardrailCoordinator.reset()
            // 清空 wb_2 的缓存并移除已保存的 jwt_access_token
            wb_2.b = null
            wb_2.a?.edit()?.remove("jwt_access_token")?.apply()
            AppLogger.debug(TAG, "登录状态已清除")
        } catch (e: Exception) {
            AppLogger.error(TAG, "清除登录状态失败: ${e.message}", null)
        }
    }
}
