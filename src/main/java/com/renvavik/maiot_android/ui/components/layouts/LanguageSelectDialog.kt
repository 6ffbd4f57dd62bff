/*
 * Shows a full-height modal bottom sheet for picking a language while show is true, and defines
 * the default list it offers. The caller owns visibility: the sheet calls onDismiss on an outside
 * tap, a swipe or back, and it only goes away once the caller sets show to false. A selected-code
 * state lives here. It is handed to ComposeLambdaWrapper together with the description, the list
 * and both callbacks, and the wrapper renders the sheet body.
 */
@file:JvmName("LanguageSelectDialog")

package com.renvavik.maiot_android.ui.components.layouts

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.ComposeLambdaWrapper

import model.LanguageItem

/**
 * The opt-in is needed because ModalBottomSheet and its sheet state are marked experimental in
 * Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showLanguageDialog(
    show: Boolean,
    title: String,
    description: String = stringResource(R.string.common_select_translate_language),
    languages: List<LanguageItem> = LANGUAGES,
    onDismiss: () -> Unit,
    onConfirm: (LanguageItem) -> Unit,
) {
    // skipPartiallyExpanded = true makes the sheet open straight to its expanded state instead of
    // stopping at half height.
    val keyboardController = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The selection starts from [title] and is reset whenever the dialog is shown again or [title] changes.
    val selectedCode = remember(show, title) { mutableStateOf(title) }
    // The remembered selection exists even while the sheet is hidden. Because show is a key,
    // hiding and showing again drops a choice that was never confirmed. title must equal an item
    // code such as "en" for a row to start selected.
    if (show) {
        // An empty dragHandle lambda draws no handle, but the sheet can still be dismissed by a
        // swipe or an outside tap.
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = keyboardController,
            shape = RoundedCornerShape(
                topStart = 16.dp,
                topEnd = 16.dp,
            ),
            containerColor = Color.White,
            dragHandle = {},
        ) {
            // selectedCode is passed as the MutableState object itself, so any writes made through
            // it update the state remembered above.
            ComposeLambdaWrapper(
                description,
                languages,
                selectedCode,
                onDismiss,
                onConfirm,
            ).invoke(this, currentComposer, 0)
        }
    }
}

val LANGUAGES: List<LanguageItem> =
    listOf(
        LanguageItem(
            "yue",
            "粤语",
            "file:///android_asset/flag/china.png",
        ),
        LanguageItem(
            "wyw",
            "文言文",
            "file:///android_asset/flag/china.png",
        ),
        LanguageItem(
            "en",
            "英语",
            "file:///android_asset/flag/kingdom.png",
        ),
        LanguageItem(
            "jp",
            "日语",
            "file:///android_asset/flag/japan.png",
        ),
        LanguageItem(
            "kor",
            "韩语",
            "file:///android_asset/flag/south_korea.png",
        ),
        LanguageItem(
            "fra",
            "法语",
            "file:///android_asset/flag/france.png",
        ),
        LanguageItem(
            "spa",
            "西班牙语",
            "file:///android_asset/flag/spain.png",
        ),
        LanguageItem(
            "th",
            "泰语",
            "file:///android_asset/flag/thai.png",
        ),
        LanguageItem(
            "ara",
            "阿拉伯语",
            "file:///android_asset/flag/arab.png",
        ),
        LanguageItem(
            "ru",
            "俄语",
            "file:///android_asset/flag/russia.png",
        ),
        LanguageItem(
            "pt",
            "葡萄牙语",
            "file:///android_asset/flag/pt.png",
        ),
        LanguageItem(
            "de",
            "德语",
            "file:///android_asset/flag/german.png",
        ),
        LanguageItem(
            "it",
            "意大利语",
            "file:///android_asset/flag/it.png",
        ),
        LanguageItem(
            "el",
            "希腊语",
            "file:///android_asset/flag/gr.png",
        ),
        LanguageItem(
            "nl",
            "荷兰语",
            "file:///android_asset/flag/netherland.png",
        ),
        LanguageItem(
            "pl",
            "波兰语",
            "file:///android_asset/flag/polish.png",
        ),
        LanguageItem(
            "bul",
            "保加利亚语",
            "file:///android_asset/flag/bulgaria.png",
        ),
        LanguageItem(
            "est",
            "爱沙尼亚语",
            "file:///android_asset/flag/estonia.png",
        ),
        LanguageItem(
            "dan",
            "丹麦语",
            "file:///android_asset/flag/dk.png",
        ),
        LanguageItem(
            "fin",
            "芬兰语",
            "file:///android_asset/flag/finland.png",
        ),
        LanguageItem(
            "cs",
            "捷克语",
            "file:///android_asset/flag/czech.png",
        ),
        LanguageItem(
            "rom",
            "罗马尼亚语",
            "file:///android_asset/flag/romania.png",
        ),
        LanguageItem(
            "slo",
            "斯洛文尼亚语",
            "file:///android_asset/flag/slovenia.png",
        ),
        LanguageItem(
            "swe",
            "瑞典语",
            "file:///android_asset/flag/sw.png",
        ),
        LanguageItem(
            "hu",
            "匈牙利语",
            "file:///android_asset/flag/hungary.png",
        ),
        LanguageItem(
            "vie",
            "越南语",
            "file:///android_asset/flag/vietnam.png",
        ),
    )
