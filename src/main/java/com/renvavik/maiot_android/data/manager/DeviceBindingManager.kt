/*
 * Builds a login session from the cached token and the stored account, then identifies a device by
 * its machine code through a server request and checks the reply before turning it into an
 * MgIdentifiedDevice. createLoginSession must run first; recognizeDevice takes its AuthSession and
 * calls verifyLoginUnchanged before and after the request, so a reply that arrives after the
 * account or token changed is thrown away. The token is read the same way the other manager
 * functions read it: wb_2.b is filled from wb_2.a when it is null.
 */
package com.renvavik.maiot_android.data.manager

import android.app.Application
import com.google.android.gms.internal.mlkit_common.cg
import com.google.android.gms.internal.mlkit_common.wb_2
import com.google.gson.JsonParser
import com.renvavik.maiot_android.bluetooth.ble.machinecode.MachineCodeReader
import com.renvavik.maiot_android.data.remote.deviceIdentifyRequest
import app.model.SelectedDevice
import app.model.SyncStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import app.model.BindState
import app.model.DirectBurnDevice
import app.model.MgIdentifiedDevice
import kotlin.coroutines.coroutineContext

class DeviceBindingManager(context: Application) {
    val machineCodeReader = MachineCodeReader(context.applicationContext)

    suspend fun createLoginSession(): AuthSession {
        // 未缓存时从 SharedPreferences 读取 token
        if (wb_2.b == null) {
            wb_2.b = wb_2.a?.getString("jwt_access_token", null)
        }
        // orEmpty maps a missing token or account to "", so the blank check below rejects null,
        // empty and whitespace-only values alike.
        val token = wb_2.b.orEmpty()
        val account = withContext(Dispatchers.IO) { UserDataManager.getUserInfo() }.orEmpty()
        if (token.isBlank() || account.isBlank()) {
            throw IllegalArgumentException("登录状态已失效，请重新登录")
        }
        // Runs verifyLoginUnchanged before returning, so a cancelled coroutine fails here instead
        // of handing out a session.
        return AuthSession(account = account, token = token).also { verifyLoginUnchanged(it) }
    }

    suspend fun scanAndConnect(session: AuthSession, onStage: (ReadingState) -> Unit): DiscoveryResult =
        ScanAndConnectLambda(this, session, onStage)()

    suspend fun addAndVerify(session: AuthSession, device: SelectedDevice, onBound: (Boolean) -> Unit): AddBluetoothStatusResult =
        DeviceBindSuspendLambda(this, device, session, onBound)()

    suspend fun resolveSyncStatus(session: AuthSession, machineCode: String, timeoutMs: Long?): SyncStatus =
        withTimeout(timeoutMs ?: Long.MAX_VALUE) { ResolveSyncStatusCoroutine(this@DeviceBindingManager, session, machineCode).invoke(this) }

    suspend fun verifyLoginUnchanged(session: AuthSession) {
        // Throws CancellationException if the coroutine was cancelled, before any storage or
        // network work.
        coroutineContext.ensureActive()
        val currentAccount = withContext(Dispatchers.IO) { UserDataManager.getUserInfo() }
        if (wb_2.b == null) {
            wb_2.b = wb_2.a?.getString("jwt_access_token", null)
        }
        val currentToken = wb_2.b
        // A null account never equals the non-blank account of a session from createLoginSession,
        // so a logout in the meantime also throws.
        if (session.account != currentAccount || session.token != currentToken) {
            throw DeviceBusyException("登录状态已变化，请返回后重新添加")
        }
    }

    suspend fun recognizeDevice(machineCode: String, session: AuthSession): MgIdentifiedDevice {
        verifyLoginUnchanged(session)
        val response = withContext(Dispatchers.IO) { deviceIdentifyRequest(session.token, machineCode) }
        // A second check after the slow request rejects a reply obtained under a login that has
        // since changed.
        verifyLoginUnchanged(session)
        if (!response.success) {
            throw IllegalArgumentException(response.message.ifBlank { "设备识别失败" })
        }
        val data = response.data ?: throw IllegalArgumentException("服务器未返回设备识别信息")
        // The data is re-parsed from its string form; asJsonObject throws if the server sent
        // anything other than a JSON object.
        val value = JsonParser.parseString(data.toString()).asJsonObject
        val echoedCode = cg.a(value, "machine_code")
        if (echoedCode != machineCode) throw IllegalArgumentException("服务器返回的设备身份不一致")
        if (cg.a(value, "identity_profile") != "mg_4d_ae00_v1") throw IllegalArgumentException("设备协议暂不支持")
        // native_page and image keep their value only when it is a JSON primitive; null, arrays or
        // objects become "".
        val nativePage = value.get("native_page")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        val bindState = when (cg.a(value, "binding_state")) {
            "unbound" -> BindState.UNBOUND
            "bound_current" -> BindState.BOUND_CURRENT
            "bound_other" -> BindState.BOUND_OTHER
            else -> throw IllegalArgumentException("服务器返回的设备归属无效")
        }
        val bindable = value.get("bindable")?.asBoolean ?: throw IllegalArgumentException("服务器返回的设备状态不一致")
        // bindable must be true exactly when the device is not bound to another account:
        // "bound_other" with true throws, and so does "unbound" with false.
        if (bindable != (bindState != BindState.BOUND_OTHER)) throw IllegalArgumentException("服务器返回的设备状态不一致")
        return MgIdentifiedDevice(
            machineCode = machineCode,
            product = DirectBurnDevice(
                name = cg.a(value, "name"),
                image = value.get("image")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty(),
                sku = cg.a(value, "sku"),
            ),
            bindingState = bindState,
            nativePage = nativePage,
        )
    }
}
