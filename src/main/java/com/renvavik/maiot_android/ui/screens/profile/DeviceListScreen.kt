/*
 * Lists the account's device cards above an add-device button. The screen reads
 * DeviceManager.cards as Compose state, so every emission of that flow redraws the rows and the
 * empty text. A one-time effect asks DeviceManager to load cards from the user info when the list
 * is empty at first composition. Rows are keyed by card id and drawn by
 * ClickableDeviceItemContent, which passes the tapped card's id to onDeviceClick.
 */
package com.renvavik.maiot_android.ui.screens.profile

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.data.manager.GetUserInfoLambda
import theme.BackgroundColor
import theme.TextSecondaryColor
import theme.TitleTextColor

/**
 * The profile's "my devices": the account's cards (title and machine code) as DeviceManager holds
 * them, loaded from the local store when none are held yet, and a button that starts adding a
 * device (onOnboardingClick); a row (ClickableDeviceItemContent) passes its card id to onDeviceClick.
 */
@Composable
fun DeviceListScreen(onBack: () -> Unit, onOnboardingClick: () -> Unit, onDeviceClick: (String) -> Unit = {}) {
    // collectAsState recomposes this screen on each new value of DeviceManager.cards, so a load
    // finishing later fills the list without further calls.
    val cards by DeviceManager.cards.collectAsState()
    // Keyed on Unit, the effect runs once per entry into composition, not on recomposition; if the
    // list empties later, nothing reloads it.
    LaunchedEffect(Unit) {
        // When GetUserInfoLambda gives null, no load starts and the empty text stays up.
        if (cards.isEmpty()) GetUserInfoLambda()?.let { DeviceManager.loadDeviceCards(it) }
    }
    // The system back gesture calls the same onBack as the arrow button.
    BackHandler(onBack = onBack)
    Column(Modifier.fillMaxSize().background(BackgroundColor)) {
        Row(Modifier.fillMaxWidth().background(Color.White).height(48.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
            Text(stringResource(R.string.profile_my_devices), color = TitleTextColor, fontSize = 16.sp)
        }
        // weight(1f) gives the list all the height left between the header and the button, which
        // keeps the button at the bottom.
        Box(Modifier.weight(1f)) {
            if (cards.isEmpty()) {
                // The empty text is drawn inside the same Box as the LazyColumn, which is still
                // composed with zero items.
                Text(stringResource(R.string.profile_no_devices), Modifier.align(Alignment.Center), color = TextSecondaryColor)
            }
            LazyColumn(Modifier.fillMaxSize()) {
                // Keys by cardId keep each row's state with its card when the order changes;
                // LazyColumn requires these keys to be unique.
                items(cards.size, { cards[it].cardId }, DeviceItemTypeLookup(cards)) { index ->
                    ClickableDeviceItemContent(cards, onDeviceClick).invoke(this, index, currentComposer, 0)
                }
            }
        }
        Button(onOnboardingClick, Modifier.fillMaxWidth().padding(16.dp)) { Text(stringResource(R.string.direct_burn_add_device)) }
    }
}
