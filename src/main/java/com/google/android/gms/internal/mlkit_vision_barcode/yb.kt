/*
 * Buttons of the sign-in forms. b: the primary button, a spinner beside its text while loading,
 * clickable only when enabled and not loading. a: footer links, one or two clickable texts. The
 * register form names b's flag enabled and a's arguments text/onClick; the reset form isEnabled
 * and actionText/onBackToLoginClick.
 */
package com.google.android.gms.internal.mlkit_vision_barcode

import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object yb {
    @Composable
    fun b(
        text: String,
        onClick: () -> Any?,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        isLoading: Boolean = false,
    ) {
        Button(onClick = { onClick() }, modifier = modifier.fillMaxWidth(), enabled = enabled && !isLoading) {
            if (isLoading) CircularProgressIndicator(Modifier.size(18.dp).padding(end = 4.dp), strokeWidth = 2.dp)
            Text(text)
        }
    }

    @Composable
    fun b(text: String, onClick: () -> Any?, isEnabled: Boolean, isLoading: Boolean) =
        b(text, onClick, Modifier, isEnabled, isLoading)

    @Composable
    @JvmStatic
    fun a(
        modifier: Modifier = Modifier,
        text: String,
        onClick: () -> Unit,
        secondText: String? = null,
        onSecondClick: (() -> Unit)? = null,
    ) {
        Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            TextButton(onClick = onClick) { Text(text) }
            if (secondText != null && onSecondClick != null) TextButton(onClick = onSecondClick) { Text(secondText) }
        }
    }

    @Composable
    @JvmName("footerLink")
    fun a(actionText: String, onBackToLoginClick: () -> Unit) = a(Modifier, actionText, onBackToLoginClick)

    /** b in the compiled form the login form calls; default mask bit 4 = modifier. */
    @JvmStatic
    @JvmName("bWithComposer")
    fun b(text: String, onClick: () -> Any?, modifier: Modifier?, enabled: Boolean, isLoading: Boolean, composer: Composer, changed: Int, default: Int) {
        val body: @Composable () -> Unit = { b(text, onClick, if (default and 4 != 0) Modifier else modifier ?: Modifier, enabled, isLoading) }
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }

    /** a in the compiled form the login form calls; default mask bit 1 = modifier. */
    @JvmStatic
    @JvmName("aWithComposer")
    fun a(modifier: Modifier?, text: String, onClick: () -> Unit, secondText: String?, onSecondClick: (() -> Unit)?, composer: Composer, changed: Int, default: Int) {
        val body: @Composable () -> Unit = { a(if (default and 1 != 0) Modifier else modifier ?: Modifier, text, onClick, secondText, onSecondClick) }
        composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }
}
