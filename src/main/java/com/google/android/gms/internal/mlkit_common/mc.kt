// The data-loading screen (route "data_loading"): syncs the account when its cache has expired, loads the cards, then calls onLoadingComplete.
package com.google.android.gms.internal.mlkit_common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.screens.home.DataLoadingSyncAction
import com.renvavik.maiot_android.ui.screens.home.FailedStatus
import com.renvavik.maiot_android.ui.screens.home.HomeIdleRoute
import com.renvavik.maiot_android.ui.screens.home.NavigateWhenReadyAction
import com.renvavik.maiot_android.ui.screens.home.SyncState
import com.renvavik.maiot_android.ui.screens.home.SyncingStatus
import theme.BackgroundColor
import theme.PrimaryColor
import theme.TextSecondaryColor

object mc {
    @JvmStatic
    @Composable
    fun a(onLoadingComplete: () -> Unit) {
        // Shared by both effects below; remember keeps it across recompositions, and leaving the
        // composition resets it to false.
        val hasNavigated = remember { mutableStateOf(false) }
        // Starts at HomeIdleRoute.instance, which the message below treats as neither syncing nor
        // failed, so the default string shows until a new state is written.
        val syncState: MutableState<SyncState> = remember { mutableStateOf(HomeIdleRoute.instance) }
        // Keyed on Unit, so the sync action runs once on entering composition and is not restarted
        // by recomposition or state changes.
        LaunchedEffect(Unit) { DataLoadingSyncAction(hasNavigated, syncState).invoke() }
        // Keyed on syncState.value: each new state cancels the running check and launches a fresh
        // one with the same hasNavigated flag.
        LaunchedEffect(syncState.value) { NavigateWhenReadyAction(onLoadingComplete, hasNavigated, syncState).invoke() }
        Column(Modifier.fillMaxSize().background(BackgroundColor), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator(color = PrimaryColor)
            // Syncing and failed states carry their own text; any other state, the initial idle
            // one included, falls back to data_loading_message.
            val message = when (val state = syncState.value) {
                is SyncingStatus -> state.message
                is FailedStatus -> state.message
                else -> stringResource(R.string.data_loading_message)
            }
            Text(message, Modifier.padding(top = 16.dp), color = TextSecondaryColor)
        }
    }
}
