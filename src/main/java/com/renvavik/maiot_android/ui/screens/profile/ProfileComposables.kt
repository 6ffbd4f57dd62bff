// The profile header's round card content (TextButtonContent's header kind draws it): the account icon, centred.
package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.PrimaryColor

/**
 * Holds one shared lambda instance for the header card body, so every use draws the same content.
 */
object ProfileComposables {
    /**
     * Runs in ColumnScope but uses none of it; the Box fills the whole card, so the icon is
     * centred against the full card size.
     */
    val cardContent: @Composable ColumnScope.() -> Unit = {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // A null content description marks the 40dp icon as decorative, so accessibility
            // services do not announce it.
            Icon(Icons.Filled.Person, contentDescription = null, Modifier.size(40.dp), tint = PrimaryColor)
        }
    }
}
