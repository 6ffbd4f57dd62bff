/* The page top bar under the name runtime.ComposeLambda kind 10 calls it by: AuthLayouts' TopAppBar. */
package com.renvavik.maiot_android.ui.components.layouts

import androidx.compose.runtime.Composer

object TopBarKt {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun AppTopBar(
        title: String, style: TopBarStyle?, onBack: Function0<*>?, navigationIcon: Any?, actions: Any?, showDivider: Boolean,
        containerColor: Long, contentColor: Long, composer: Composer, changed: Int, defaults: Int,
    ) = Layouts.PageScaffold(title, style, onBack?.let { { it.invoke(); Unit } }, navigationIcon, actions, showDivider, containerColor, contentColor, composer, changed, defaults)
}
