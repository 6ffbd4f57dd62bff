/*
 * Binds a selected device to the signed-in account and returns an AddBluetoothStatusResult. It
 * recognizes the device again and rejects a changed product or a binding held by another account.
 * It checks that the login is unchanged before and after the bind step. It then maps the outcome:
 * success calls onBound and waits up to 60 seconds for ResolveSyncStatusCoroutine.
 */
package com.renvavik.maiot_android.data.manager

import app.model.BindState
import app.model.SelectedDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class DeviceBindSuspendLambda(
    private val manager: DeviceBindingManager,
    private val selected: SelectedDevice,
    private val account: AuthSession,
    private val onBound: (Boolean) -> Unit
) {
    suspend operator fun invoke(): AddBluetoothStatusResult {
        // require throws IllegalArgumentException with its message, so a mismatched productId or a
        // binding held by another account ends the call before anything is bound.
        val confirmed = manager.recognizeDevice(selected.machineCode, account).also { confirmed ->
            require(confirmed.product.sku == selected.product.sku) { "设备产品信息已变化，请重新查找" }
            require(confirmed.bindingState != BindState.BOUND_OTHER) { "该设备已绑定其他账号" }
        }
        manager.verifyLoginUnchanged(account)
        // A device already bound to this account skips the IO bind step and counts as accepted
        // with alreadyBound = true.
        val outcome = if (confirmed.bindingState == BindState.BOUND_CURRENT) {
            AcceptedOutcome(true)
        } else {
            withContext(
                Dispatchers.IO,
                DisclosureTracker(
                    bearerToken = account.token,
                    customerId = account.account,
                    machineCode = confirmed.machineCode,
                    null,
                    2,
                    "mg_4d_ae00_v1"
                )
            )
        }
        manager.verifyLoginUnchanged(account)
        return when (outcome) {
            is AcceptedOutcome -> {
                onBound(outcome.alreadyBound)
                AddSuccess(
                    outcome.alreadyBound,
                    withTimeout(60_000L, ResolveSyncStatusCoroutine(manager, account, confirmed.machineCode))
                )
            }
            is Rejected ->
                if (outcome.errorCode != null) {
                    AddFailure(outcome.errorCode, outcome.message)
                } else {
                    // A rejection without an error code is settled by asking for the device state
                    // again. Bound here means success with alreadyBound false, unbound means
                    // cancelled, and bound to another account means a failure.
                    val current = manager.recognizeDevice(confirmed.machineCode, account)
                    require(current.product.sku == confirmed.product.sku) { "设备产品信息已变化，请重新确认" }
                    when (current.bindingState) {
                        BindState.BOUND_CURRENT -> {
                            onBound(false)
                            AddSuccess(
                                false,
                                withTimeout(60_000L, ResolveSyncStatusCoroutine(manager, account, confirmed.machineCode))
                            )
                        }
                        BindState.UNBOUND -> CancelledResult.INSTANCE
                        BindState.BOUND_OTHER ->
                            AddFailure("BOUND_TO_OTHER_ACCOUNT", "该设备已绑定其他账号")
                    }
                }
            else -> throw IllegalStateException("unknown bind outcome $outcome")
        }
    }
}
