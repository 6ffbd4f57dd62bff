/*
 * Shows the language setting as a badge row with the current language as its subtitle; a click
 * runs a StateToggleAction on languageState with argument 6.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.screens.products.recorder.StateToggleAction

/**
 * 语言设置项
 */
@Composable
fun LanguageSettingsItem(
    currentLanguageText: String,
    iconResId: Int,
    languageState: MutableState<Boolean>
) {
    val title = stringResource(R.string.settings_select_language)
    // remember keeps one action instance across recompositions, so ProfileBadgeRow always gets the
    // same onClick.
    val onClick = remember { StateToggleAction(languageState, 6) }
    ProfileBadgeRow(
        title = title,
        subtitle = currentLanguageText,
        iconResId = iconResId,
        onClick = onClick
    )
}
