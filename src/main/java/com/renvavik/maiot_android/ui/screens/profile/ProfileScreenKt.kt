package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.renvavik.maiot_android.R

/** Profile-screen pieces in the compiled form their composer-passing callers use. */
object ProfileScreenKt {
    /** The label of the password field in the delete-account dialog. */
    @JvmField
    @Suppress("UNCHECKED_CAST")
    val deleteAccountFieldLabel: Function2<Composer, Int, Unit> = composableLambdaInstance(-1, false) @Composable {
        Text(stringResource(R.string.settings_delete_account_password))
    } as Function2<Composer, Int, Unit>

    /** A confirmation dialog: the message, a confirm and a cancel button; back or outside cancels. */
    @JvmStatic
    fun ConfirmDialog(text: String, onConfirm: Function0<*>, onDismiss: Function0<*>, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            AlertDialog(
                onDismissRequest = { onDismiss.invoke() },
                confirmButton = { TextButton(onClick = { onConfirm.invoke() }) { Text(stringResource(R.string.common_confirm)) } },
                dismissButton = { TextButton(onClick = { onDismiss.invoke() }) { Text(stringResource(R.string.common_cancel)) } },
                text = { Text(text) },
            )
        }
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }
}
