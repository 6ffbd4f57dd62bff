package com.renvavik.maiot_android.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import com.renvavik.maiot_android.R

/**
 * The first-start privacy consent: the message, links to the terms and the privacy policy, and
 * agree / disagree. It can't be dismissed otherwise (back or outside taps do nothing).
 */
@Composable
fun PrivacyConsentDialog(onTermsClick: () -> Unit, onPrivacyClick: () -> Unit, onAccept: () -> Unit, onDecline: () -> Unit) {
    AlertDialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
        title = { Text(stringResource(R.string.privacy_consent_title)) },
        text = {
            Column {
                // The first commit's consent body: the message, then agree and decline.
                PrivacyConsentContent(onAccept, onDecline).invoke(currentComposer, 0)
                Row {
                    TextButton(onClick = onTermsClick) { Text(stringResource(R.string.privacy_consent_terms)) }
                    TextButton(onClick = onPrivacyClick) { Text(stringResource(R.string.privacy_consent_privacy)) }
                }
            }
        },
        confirmButton = {}
    )
}
