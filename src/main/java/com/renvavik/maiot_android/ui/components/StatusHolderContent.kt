/*
 * Draws a StatusHolder's current status and message as a padded card in the theme's inverse
 * colours. It reads the holder's status and message values on each composition, so the spinner and
 * text colour follow the current level.
 */
package com.renvavik.maiot_android.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The HUD a StatusHolder shows: a spinner while loading, then its message, in the level's colour. */
@Composable
fun StatusHolder.Content() {
    // The inverse surface colour sets the card apart from the screen behind it; the text colours
    // below are chosen to read on it.
    Surface(shape = MaterialTheme.shapes.medium, color = MaterialTheme.colorScheme.inverseSurface) {
        Column(Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // Only LOADING adds the 32dp spinner above the text; SUCCESS, WARNING and ERROR show
            // the message alone.
            if (status.value == MessageLevel.LOADING) CircularProgressIndicator(Modifier.size(32.dp))
            // ERROR takes the theme's error colour; the other three levels use inverseOnSurface,
            // which matches the card's inverseSurface background.
            val color = if (status.value == MessageLevel.ERROR) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.inverseOnSurface
            // Text takes a non-null String, so message must hold a String here.
            Text(message.value, color = color)
        }
    }
}
