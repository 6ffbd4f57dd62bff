/*
 * Renders the home screen from four HomeViewModel flows: the card list, a loading flag, a
 * refreshing flag and the selected-device value passed to ec.c. Two effects run beside the UI.
 * One, keyed on the pending scan result, hands it to PendingScanBinder with the view model and
 * bind source. The other, launched once, hands the view model, context and onScanResultConsumed to
 * ScanResultCollector. Pull to refresh and the ec.c callback both go through HomeResetAction on
 * the same view model, with 1 and 0 respectively.
 */
package com.google.android.gms.internal.mlkit_common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import com.renvavik.maiot_android.ui.components.ComposeLambdaWrapper2
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.model.BindSource
import com.renvavik.maiot_android.ui.screens.home.ContentTypeMapper
import com.renvavik.maiot_android.ui.screens.home.DeviceListItemContent
import com.renvavik.maiot_android.ui.screens.home.HomeResetAction
import com.renvavik.maiot_android.ui.screens.home.PendingScanBinder
import com.renvavik.maiot_android.ui.screens.home.ScanResultCollector
import com.renvavik.maiot_android.ui.viewmodel.home.HomeViewModel

/** The home screen: the account's product cards. */
object nc {
    /**
     * Binds a code handed in (a scan result) once per new value, shows the view model's events,
     * lists the cards under pull to refresh (an empty list offers adding a device), and shows the
     * status overlay of refresh and bind. A card's tap hands its id to onNavigateToProduct.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    @Composable
    fun a(
        onAddDeviceClick: () -> Unit,
        onScanClick: () -> Unit,
        onNavigateToProduct: (String) -> Unit,
        showEmptyAction: Boolean,
        pendingScanResult: String?,
        pendingBindSource: BindSource,
        onScanResultConsumed: () -> Unit,
        viewModel: HomeViewModel,
    ) {
        val context = LocalContext.current
        // Keyed on pendingScanResult, so this restarts only when a different value arrives;
        // recomposing with the same value does not rerun it.
        LaunchedEffect(pendingScanResult) { PendingScanBinder(pendingScanResult, viewModel, pendingBindSource) }
        LaunchedEffect(Unit) { ScanResultCollector(viewModel, context, onScanResultConsumed) }
        // Each collectAsState recomposes the screen when its flow emits; the delegates read the
        // latest value.
        val cards by viewModel.deviceList.collectAsState()
        val loading by viewModel.deviceStatus.collectAsState()
        val refreshing by viewModel.loadingState.collectAsState()
        val hud by viewModel.selectedDeviceNumber.collectAsState()
        // Remembered per view model, so recomposition reuses the same action and a new view model
        // gets a new one.
        val onRefresh = remember(viewModel) { HomeResetAction(viewModel, 1) }
        PullToRefreshBox(isRefreshing = refreshing, onRefresh = { onRefresh.invoke() }, modifier = Modifier.fillMaxSize()) {
            // The empty offer needs both an empty list and loading off, so during a first load
            // with no cards the empty LazyColumn shows instead.
            if (cards.isEmpty() && !loading) {
                Box(Modifier.fillMaxSize()) {
                    ComposeLambdaWrapper2(0, Modifier.align(Alignment.Center), onAddDeviceClick, showEmptyAction).invoke(currentComposer, 0)
                }
            } else {
                LazyColumn(Modifier.fillMaxSize()) {
                    // Cards are keyed by cardId; LazyColumn throws if two cards in one list share
                    // a key.
                    items(cards.size, { cards[it].cardId }, ContentTypeMapper(cards)) {
                        DeviceListItemContent(cards, onNavigateToProduct, it)
                    }
                }
            }
        }
        // The callback is remembered per view model, so ec.c sees the same lambda across
        // recompositions.
        ec.c(hud, remember(viewModel) { { HomeResetAction(viewModel, 0).invoke(); Unit } })
    }
}
