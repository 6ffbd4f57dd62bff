/* A file's action dialog (ui.components.ComposeLambda kind 1) in compiled form: delete the file, back, share, and close. */
package com.renvavik.maiot_android.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.renvavik.maiot_android.R

/**
 * Holds the file action dialog as one static composable that takes the Composer and change flags
 * as explicit parameters, in the same calling form as its callers.
 */
object ActionDialogs {
    /**
     * Lets Java callers reach ActionDialogs.ActionDialog directly, without going through the
     * object's instance.
     */
    @JvmStatic
    fun ActionDialog(onClearFile: (() -> Unit)?, onBack: (() -> Unit)?, onShare: (() -> Unit)?, onClose: (() -> Unit)?, composer: Composer, changed: Int) {
        // Each callback is nullable, but its button is always drawn; a null callback makes that
        // button do nothing when tapped.
        val body: @Composable () -> Unit = {
            Column {
                // The column stacks the buttons top to bottom as delete, back, share and cancel;
                // the cancel button runs onClose.
                TextButton(onClick = { onClearFile?.invoke() }) { Text(stringResource(R.string.common_delete)) }
                TextButton(onClick = { onBack?.invoke() }) { Text(stringResource(R.string.common_back)) }
                TextButton(onClick = { onShare?.invoke() }) { Text(stringResource(R.string.common_share)) }
                TextButton(onClick = { onClose?.invoke() }) { Text(stringResource(R.string.common_cancel)) }
            }
        }
        // Wraps the body in a composable lambda with key -1 and tracking on, then runs it at once
        // with the caller's composer and flags.
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }
}
