/* The language sheet's row content (runtime.j2_2 kind 5 over ComposeLambdaWrapper kind 1's options and selection): LanguageItemContent. */
package com.renvavik.maiot_android.ui.components.layouts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import model.LanguageItem

@Suppress("UNCHECKED_CAST")
fun ListItemContent(items: List<*>, state: MutableState<*>): @Composable LazyItemScope.(Int) -> Unit =
    LanguageItemContent(items as List<LanguageItem>, state as MutableState<String>)
