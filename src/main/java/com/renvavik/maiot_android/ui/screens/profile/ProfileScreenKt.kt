package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderButtonContent2
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderLambdas

/** Profile-screen pieces in the compiled form their composer-passing callers use. */
object ProfileScreenKt {
    /** The label of the password field in the delete-account dialog (RecorderLambdas kind 15). */
    @JvmField
    @Suppress("UNCHECKED_CAST")
    val deleteAccountFieldLabel: Function2<Composer, Int, Unit> = RecorderLambdas(15) as Function2<Composer, Int, Unit>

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

    /** A message dialog: the title, the message and a confirm button that dismisses it (AudioScreenLambda case 8). */
    @JvmStatic
    fun DetailDialog(title: String, message: String, onDismiss: Function0<*>, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            AlertDialog(
                onDismissRequest = { onDismiss.invoke() },
                confirmButton = { TextButton(onClick = { onDismiss.invoke() }) { Text(stringResource(R.string.common_confirm)) } },
                title = { Text(title) },
                text = { Text(message) },
            )
        }
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }

    /** The disconnect buttons' labels of the BLE, SPP and MGSP test tools' connection cards (AudioScreenLambda cases 9-11): RecorderButtonContent2 kinds 15, 19, 24. */
    @JvmField
    val bleDisconnectContent: Function3<Any?, Composer, Int, Unit> = disconnectLabel(15)
    @JvmField
    val sppDisconnectContent: Function3<Any?, Composer, Int, Unit> = disconnectLabel(19)
    @JvmField
    val mgspDisconnectContent: Function3<Any?, Composer, Int, Unit> = disconnectLabel(24)

    /** The confirm button's label (AudioScreenLambda case 14). */
    @JvmField
    @Suppress("UNCHECKED_CAST")
    val confirmButtonContent: Function3<Any?, Composer, Int, Unit> = fn(composableLambdaInstance(-1, false) @Composable { _: Any? ->
        Text(stringResource(R.string.common_confirm))
    })

    /** RecorderButtonContent2's label of [kind] in the compiled form (the class is a composable function type, not a Function3). */
    @Suppress("UNCHECKED_CAST")
    private fun disconnectLabel(kind: Int): Function3<Any?, Composer, Int, Unit> = fn(@Composable { scope: Any? -> RecorderButtonContent2(kind)(scope) })

    /** Unchecked cast to a function type, without Kotlin's arity check (a ComposableLambda is Function2 ... Function21 at once). */
    @Suppress("UNCHECKED_CAST")
    private fun <T> fn(value: Any?): T = value as T
}
