// The legal-document viewer (terms of service, privacy policy): a top bar with back and title over the scrollable text.
package com.google.android.gms.internal.mlkit_common

import androidx.compose.runtime.currentComposer
import com.renvavik.maiot_android.ui.components.layouts.TopAppBar
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.BackgroundColor
import theme.TextPrimaryColor

object z_2 {
    @JvmStatic
    @Composable
    fun a(title: String, content: String, onBack: () -> Unit) {
        BackHandler(onBack = onBack)
        Column(Modifier.fillMaxSize().background(BackgroundColor).safeDrawingPadding()) {
            // The shared top bar (AuthLayouts.TopAppBar): back button and centred title; style, icon, actions, divider by default.
            TopAppBar(title, null, onBack, null, null, false, 0L, 0L, currentComposer, 0, 0b111010)
            Text(content, Modifier.verticalScroll(rememberScrollState()).padding(16.dp), fontSize = 14.sp, lineHeight = 22.sp, color = TextPrimaryColor)
        }
    }
}
