// The legal-document viewer (terms of service, privacy policy): a top bar with back and title over the scrollable text.
package com.google.android.gms.internal.mlkit_common

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.BackgroundColor
import theme.HeaderBackground
import theme.TextPrimaryColor

object z_2 {
    @JvmStatic
    @Composable
    fun a(title: String, content: String, onBack: () -> Unit) {
        BackHandler(onBack = onBack)
        Column(Modifier.fillMaxSize().background(BackgroundColor).safeDrawingPadding()) {
            Row(Modifier.fillMaxWidth().background(HeaderBackground).padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "back") }
                Text(title, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, color = TextPrimaryColor)
            }
            Text(content, Modifier.verticalScroll(rememberScrollState()).padding(16.dp), fontSize = 14.sp, lineHeight = 22.sp, color = TextPrimaryColor)
        }
    }
}
