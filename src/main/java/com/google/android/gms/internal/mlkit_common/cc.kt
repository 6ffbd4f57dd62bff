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

/** A text-input dialog (the typed-code dialog's sibling, with no default title or hint). */
object cc {
    /** While visible: title, a field with the hint, confirm (hands the text on) and cancel. */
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
            title = { Text(title ?: "") },
            text = { OutlinedTextField(text.value, { text.value = it }, placeholder = { Text(hint ?: "") }) },
            confirmButton = { TextButton({ onConfirm(text.value) }) { Text(confirmText ?: stringResource(R.string.common_confirm)) } },
            dismissButton = { TextButton(onDismiss) { Text(cancelText ?: stringResource(R.string.common_cancel)) } },
        )
    }
}
