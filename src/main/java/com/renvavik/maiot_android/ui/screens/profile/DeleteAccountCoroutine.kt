/*
 * Sends an account-deletion request with the password held in Compose state, then writes the
 * outcome back into that state. On success it clears the password, closes the dialog and flags
 * success. An UNAUTHORIZED error code logs the user out, unbinds the stored device and calls
 * onLogout. Any other failure keeps the dialog open and shows an error message. The network call
 * and the user-info read run on the IO dispatcher, while state writes and the Toast run on the
 * caller's context.
 */
package com.renvavik.maiot_android.ui.screens.profile

import android.content.Context
import android.widget.Toast
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.GetUserInfoLambda
import com.renvavik.maiot_android.data.manager.UserDataManager
import com.renvavik.maiot_android.data.remote.DeleteAccountRequest
import com.renvavik.maiot_android.data.remote.RetrofitClient
import errorhandling.DeletionErrorAction
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlinx.coroutines.withContext

private suspend fun deleteAccountCoroutine(context: Context, onLogout: () -> Unit, isSubmittingDeletion: androidx.compose.runtime.MutableState<Boolean>, deletionPassword: androidx.compose.runtime.MutableState<String>, showDeletionDialog: androidx.compose.runtime.MutableState<Boolean>, deletionSucceeded: androidx.compose.runtime.MutableState<Boolean>, deletionError: androidx.compose.runtime.MutableState<String?>) {
  isSubmittingDeletion.value = true
  // The password is read once, before the request, so edits made while it is in flight do not
  // change what is sent.
  val password = deletionPassword.value
  val response = try {
    withContext(Dispatchers.IO) {
      RetrofitClient.userApiService.deleteAccount(
        DeleteAccountRequest(password = password)
      )
    }
  } catch (e: CancellationException) {
    isSubmittingDeletion.value = false
    throw e
  } catch (e: Exception) {
    isSubmittingDeletion.value = false
    deletionError.value = context.getString(R.string.settings_delete_account_failed)
    return
  }
  isSubmittingDeletion.value = false
  if (response.success) {
    deletionPassword.value = ""
    showDeletionDialog.value = false
    deletionSucceeded.value = true
    return
  }
  val action = if (response.errorCode == "UNAUTHORIZED") {
    DeletionErrorAction.LOG_OUT
  } else {
    DeletionErrorAction.SHOW_MESSAGE
  }
  when (action) {
    DeletionErrorAction.LOG_OUT -> {
      // The stored user's phone is read before logout() runs, so the unbind step uses the value
      // stored at that point.
      val deviceId = withContext(Dispatchers.IO) {
        GetUserInfoLambda()
      }
      deletionPassword.value = ""
      deletionError.value = null
      showDeletionDialog.value = false
      // A blank server message falls back to the localized generic failure text. The error message
      // below uses the same fallback.
      val message = response.message.ifBlank {
        context.getString(R.string.settings_delete_account_failed)
      }
      Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
      UserDataManager.logout()
      if (deviceId != null) {
        DeviceManager.unbindDevice(deviceId)
      }
      onLogout()
    }
    DeletionErrorAction.SHOW_MESSAGE -> {
      deletionError.value = response.message.ifBlank {
        context.getString(R.string.settings_delete_account_failed)
      }
    }
  }
}

/** The coroutine body OpenSettingsAction launches: runs [deleteAccountCoroutine] over the captured states. */
class DeleteAccountCoroutine(
  context: Context, onLogout: Function0<*>, isSubmittingDeletion: androidx.compose.runtime.MutableState<*>,
  deletionPassword: androidx.compose.runtime.MutableState<*>, showDeletionDialog: androidx.compose.runtime.MutableState<*>,
  deletionSucceeded: androidx.compose.runtime.MutableState<*>, deletionError: androidx.compose.runtime.MutableState<*>,
  @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
  @Suppress("UNCHECKED_CAST")
  private val body: suspend CoroutineScope.() -> Unit = {
    deleteAccountCoroutine(context, { onLogout.invoke() }, isSubmittingDeletion as androidx.compose.runtime.MutableState<Boolean>,
      deletionPassword as androidx.compose.runtime.MutableState<String>, showDeletionDialog as androidx.compose.runtime.MutableState<Boolean>,
      deletionSucceeded as androidx.compose.runtime.MutableState<Boolean>, deletionError as androidx.compose.runtime.MutableState<String?>)
  }

  @Suppress("UNCHECKED_CAST")
  override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
    (body as Function2<CoroutineScope, Continuation<Unit>, Any?>).invoke(scope, continuation)
}
