/*
 * A language row (RecorderPanelContent case 1): its title, the current language, which a tap hands
 * to onSelect, and the caller's content after them.
 */
package com.renvavik.maiot_android.ui.components.layouts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppColors

@Composable
fun languageSelector(modifier: Modifier, title: String, current: String, onSelect: (String) -> Unit, content: @Composable () -> Unit) {
    Column(modifier) {
        Text(title, color = AppColors.TextPrimary)
        Text(current, Modifier.clickable { onSelect(current) }.padding(vertical = 8.dp), color = AppColors.Primary)
        content()
    }
}
