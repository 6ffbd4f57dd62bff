/* The button contents the profile status card passes to its buttons: the action (confirm label) and the dismiss (cancel label), for both styles. */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.runtime.Composer

object ProfileComposableSingletons {
    @JvmField val primaryButtonContent0: (Any, Composer, Int) -> Unit = ProfileButtonContent(7)
    @JvmField val secondaryButtonContent0: (Any, Composer, Int) -> Unit = ProfileButtonContent(6)
    @JvmField val primaryButtonContent1: (Any, Composer, Int) -> Unit = ProfileButtonContent(7)
    @JvmField val secondaryButtonContent1: (Any, Composer, Int) -> Unit = ProfileButtonContent(6)
}
