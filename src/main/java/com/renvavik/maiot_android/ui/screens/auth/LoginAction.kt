/*
 * Runs one password login with the request on the IO dispatcher. On failure it shows a toast and
 * routes the message to the phone or password error state by matching its text. On success it
 * saves the login info, attempts a cloud sync, shows a toast and calls onLoginSuccess. This class
 * only ever sets isLoading to false, on both the response path and the exception path.
 */
package com.renvavik.maiot_android.ui.screens.auth

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.AccountSyncCoroutine
import com.renvavik.maiot_android.data.manager.UserDataManager
import com.renvavik.maiot_android.data.repository.AuthRepository
import com.renvavik.maiot_android.data.repository.PasswordLoginRequest
import com.renvavik.maiot_android.data.repository.token
import com.renvavik.maiot_android.data.repository.userId
import com.renvavik.maiot_android.data.repository.username
import com.renvavik.maiot_android.data.manager.saveLoginInfo
import com.renvavik.maiot_android.utils.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.LoginResult

/**
 * 执行账号密码登录：请求登录、保存登录信息、同步云端数据，并按结果提示用户。
 */
class LoginAction(
    private val context: Context,
    private val onLoginSuccess: () -> Unit,
    private val phoneNumber: MutableState<String>,
    private val password: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val phoneError: MutableState<String?>,
    private val passwordError: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            AuthRepository.getInstance()
            val phone = phoneNumber.value
            val pwd = password.value
            val result = withContext(
                Dispatchers.IO,
                PasswordLoginRequest(phone, pwd, null) as suspend CoroutineScope.() -> LoginResult,
            )
            // isLoading is cleared before success is checked, so the failure return below and the
            // success path both leave it false.
            isLoading.value = false
            val data = result.data
            // A response marked successful but carrying null data is handled as a failure too,
            // using result.message.
            if (!result.success || data == null) {
                val message = result.message
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                // 按错误信息内容定位到对应的输入框
                if (message.contains("用户不存在") ||
                    message.contains("not exist") ||
                    message.contains("not found")
                ) {
                    phoneError.value = message
                } else if (message.contains("密码") || message.contains("password")) {
                    passwordError.value = message
                }
                return
            }
            // Login info is saved before the sync, so a sync failure caught below leaves the saved
            // login in place and still reaches onLoginSuccess.
            UserDataManager.saveLoginInfo(data.token, data.userId, data.username, true)
            // 同步失败只记录日志，不影响登录结果
            try {
                AuthRepository.getInstance()
                withContext(Dispatchers.IO) {
                    AccountSyncCoroutine(data.username, true, null, null).execute()
                }
            } catch (e: Exception) {
                AppLogger.error("LoginScreen", "同步云端数据失败: " + e.message, null)
            }
            Toast.makeText(context, R.string.auth_login_success, Toast.LENGTH_SHORT).show()
            onLoginSuccess()
        } catch (e: Exception) {
            // Handles exceptions from the request, from saving login info, or from onLoginSuccess;
            // all end with isLoading false and the failure toast.
            isLoading.value = false
            Toast.makeText(context, R.string.auth_login_failed, Toast.LENGTH_SHORT).show()
        }
    }

}
