/*
 * Refreshes user data in a suspend function and sets a caller-owned flag while the work runs. The
 * user is resolved and synced on the IO dispatcher. Device cards are reloaded only after a
 * successful sync, and a toast reports success or failure.
 */
package com.renvavik.maiot_android.ui.screens.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.AccountSyncCoroutine
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.ErrorResult
import com.renvavik.maiot_android.data.manager.GetUserInfoLambda
import com.renvavik.maiot_android.data.manager.SyncSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Refreshes the current user's data and reports the outcome with a toast. */
internal suspend fun dataUpdateCoroutine(context: Context, isUpdating: MutableState<Boolean>) {
    isUpdating.value = true
    try {
        val user = withContext(Dispatchers.IO) { GetUserInfoLambda() }
        // A null or blank user ends the refresh without any toast, and only the finally block
        // runs.
        if (user != null && !user.isBlank()) {
            when (val result = withContext(Dispatchers.IO) { AccountSyncCoroutine(user, true, null, null).execute() }) {
                is SyncSuccess -> {
                    DeviceManager.loadDeviceCards(user, null, null)
                    Toast.makeText(context, context.getString(R.string.settings_data_updated), Toast.LENGTH_SHORT).show()
                }
                is ErrorResult -> {
                    Toast.makeText(context, context.getString(R.string.settings_update_failed), Toast.LENGTH_SHORT).show()
                }
            }
        }
    } catch (e: Exception) {
        Toast.makeText(context, context.getString(R.string.settings_update_failed), Toast.LENGTH_SHORT).show()
    } finally {
        // Clearing the flag in finally resets it even when an exception is thrown.
        isUpdating.value = false
    }

}
