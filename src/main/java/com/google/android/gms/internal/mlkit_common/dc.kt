package com.google.android.gms.internal.mlkit_common

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.renvavik.maiot_android.R

/** The typed machine-code dialog. */
object dc {
    /**
     * While visible: a text field and confirm/cancel; confirm hands the typed text to onConfirm,
     * cancel or dismissing calls onDismiss. A null text means the dialog's own default.
     */
    @JvmStatic
    @Composable
    fun a(
        visible: Boolean,
        title: String?,
        hint: String?,
        confirmText: String?,
        cancelText: String?,
        onConfirm: (String) -> Unit,
        onDismiss: () -> Unit,
    ) {
        if (!visible) return
        val text = remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(title ?: stringResource(R.string.home_manual_add)) },
            text = {
                OutlinedTextField(text.value, { text.value = it }, singleLine = true,
                    placeholder = { Text(hint ?: stringResource(R.string.home_manual_add_hint)) })
            },
            confirmButton = { TextButton({ onConfirm(text.value) }) { Text(confirmText ?: stringResource(R.string.common_confirm)) } },
            dismissButton = { TextButton(onDismiss) { Text(cancelText ?: stringResource(R.string.common_cancel)) } },
        )
    }
}
