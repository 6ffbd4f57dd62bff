/*
 * Factory functions that build composable lambdas for dialogs, menus, lists and transfer panels,
 * plus one plain lambda that applies a typeface span to text. Each function captures state holders
 * and view models, and callers pass the returned lambda into a layout slot. The lambdas read
 * `State`/`MutableState` values inside their bodies, so Compose recomposes them when those values
 * change. Clicks go to view model methods (`addDevice`, `stopRecording`, `reset`, `openFile`) or
 * flip the shared boolean states that the caller owns.
 */
package com.renvavik.maiot_android.ui.components.dialogs

import android.bluetooth.BluetoothDevice
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.bluetooth.BluetoothComposables.ConnectPrompt
import com.google.android.gms.internal.mlkit_common.ec
import com.renvavik.maiot_android.ui.screens.device.AsyncImageView as ProductImage
import com.renvavik.maiot_android.ui.screens.products.recorder.BoundDeviceItem
import com.renvavik.maiot_android.ui.viewmodel.device.AddDeviceViewModel
import com.renvavik.maiot_android.ui.viewmodel.device.deviceStep
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.renvavik.maiot_android.ui.viewmodel.products.ble.BleFileTransferViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.ble.UiState as BleTransferUiState
import com.renvavik.maiot_android.ui.screens.profile.FileTransferCommandRunnable
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.JlRecorderListViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.ProductManageUiState
import menu.MenuEntry as MenuOption
import app.model.BindState
import app.model.MgIdentifiedDevice
import theme.Primary
import theme.TextSecondary
import util.StringUtils

/**
 * Returns a decoration lambda that wraps the inner text field it is given and draws a grey
 * placeholder in the same start-aligned Box.
 */
@Suppress("FunctionName")
internal fun PlaceholderDecorationLambda(
    placeholder: String,
    textState: MutableState<String>
): @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterStart
    ) {
        // `textState.value` is read inside the lambda, so the placeholder appears or vanishes on
        // recomposition as the text becomes empty or non-empty.
        if (textState.value.isEmpty()) {
            Text(
                text = placeholder,
                style = TextStyle(color = Color(0xFFAAAAAA), fontSize = 14.sp)
            )
        }
        // The field is drawn after the placeholder, so it sits on top of it in the Box. It must be
        // called on every path, or the editable text would not render at all.
        innerTextField()
    }
}


/**
 * Shows a dialog only while `loadingState` is non-null; a null state renders nothing, so clearing
 * the state is what closes the prompt.
 */
@Suppress("FunctionName")
internal fun ConnectingPromptLambda(
    loadingState: DialogState?,
    onCancel: () -> Unit
): @Composable AnimatedVisibilityScope.() -> Unit = {
    if (loadingState != null) {
        // Blocking states cannot be dismissed by back press or outside click
        val cancelable = loadingState !is LoadingState
        // `cancelable` is computed once per composition and turns off both back-press and
        // outside-tap dismissal for blocking states.
        Dialog(
            onDismissRequest = {
                if (loadingState !is LoadingState) {
                    // The second type check means `onCancel` never runs for a blocking state, even
                    // if a dismiss request arrives by some route other than the two disabled ones.
                    onCancel()
                }
            },
            properties = DialogProperties(
                dismissOnBackPress = cancelable,
                dismissOnClickOutside = cancelable
            )
        ) {
            ec.b(loadingState)
        }
    }
}


/**
 * Builds the add-device card: product image and name, a suffix line built from the machine code,
 * an optional warning and an add button wired to the view model.
 */
@Suppress("FunctionName")
internal fun AddDeviceDialogLambda(
    device: MgIdentifiedDevice,
    addDeviceViewModel: AddDeviceViewModel
): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            ProductImage(device.product.image, Modifier.size(72.dp))
            Column(
                modifier = Modifier.padding(start = 12.dp)
            ) {
                Text(
                    text = device.product.name,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                Text(
                    text = stringResource(
                        R.string.mg_auto_device_suffix,
                        StringUtils.formatSuffix(4, device.machineCode)
                    ),
                )
            }
        }

        // The warning and the button's enabled flag test the same condition, so a device bound
        // elsewhere shows the notice and can never trigger `addDevice`.
        if (device.bindingState == BindState.BOUND_OTHER) {
            Text(
                text = stringResource(R.string.mg_auto_bound_other),
            )
        }

        Button(
            onClick = { addDeviceViewModel.viewModelScope.launch(block = addDeviceViewModel.deviceStep(device)) },
            enabled = device.bindingState != BindState.BOUND_OTHER
        ) {

        }
    }
}


/**
 * Draws the pull indicator only while the user has pulled past a small threshold and no refresh is
 * running. For example, a fraction of 0.005 hides it and 0.3 shows it; once `refreshingState`
 * becomes true it is hidden again.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("FunctionName")
internal fun RefreshIndicatorLambda(
    state: PullToRefreshState,
    refreshingState: MutableState<Boolean>
): @Composable BoxScope.() -> Unit = {
    if (state.distanceFraction > 0.01f && !refreshingState.value) {
        PullToRefreshDefaults.Indicator(
            state = state,
            isRefreshing = refreshingState.value,
            modifier = Modifier.align(Alignment.TopCenter),
            containerColor = Color(0xFFFFF5EB),
            color = Primary
        )
    }
}


/**
 * Prompt content for one Bluetooth device; cancelling stops recording and retrying resets the
 * recorder view model.
 */
@Suppress("FunctionName")
internal fun ConnectPromptLambda(
    device: BluetoothDevice,
    baseViewModel: BaseRecorderViewModel
): @Composable ColumnScope.() -> Unit = {
    ConnectPrompt(
        title = device.name ?: device.address,
        message = device.address,
        onLaterClick = {
            baseViewModel.stopRecording()
        },
        onUpgradeClick = {
            baseViewModel.reset()
        }
    )
}


/**
 * Screen body lambda that takes the padding supplied by the enclosing layout and applies it before
 * its own 16/12 dp margins.
 */
@Suppress("FunctionName")
internal fun DeviceListLambda(
    uiState: State<ProductManageUiState>,
    viewModel: JlRecorderListViewModel
): @Composable (PaddingValues) -> Unit = { paddingValues ->
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        // 绑定设备信息
        Text(
            text = stringResource(R.string.product_manage_bound_devices),
            modifier = Modifier.padding(start = 4.dp, bottom = 12.dp),
            color = TextSecondary,
            fontSize = 14.sp
        )

        // With no devices, `weight(1f)` makes the Box fill the height left under the header, so
        // the empty message is centred in the remaining space.
        if (uiState.value.deviceList.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.product_manage_no_devices),
                    color = TextSecondary,
                    fontSize = 14.sp
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // No key is given, so rows are identified by position; inserting or removing
                // devices shifts the state of the rows below.
                items(uiState.value.deviceList) { device ->
                    BoundDeviceItem(
                        device = device,
                        viewModel = viewModel
                    )
                }
            }
        }
    }
}


/**
 * A single menu item whose click toggles selection mode and closes the actions menu in the same
 * handler.
 */
@Suppress("FunctionName")
internal fun MenuItemsLambda(
    showActionsMenu: MutableState<Boolean>,
    isSelectionMode: MutableState<Boolean>
): @Composable ColumnScope.() -> Unit = {
    DropdownMenuItem(
        text = {

        },
        onClick = {
            isSelectionMode.value = !isSelectionMode.value
            showActionsMenu.value = false
        },
        contentPadding = PaddingValues(16.dp, 8.dp, 16.dp, 8.dp)
    )
}


/**
 * Progress panel for an ongoing BLE file download, reading the file name and progress from the
 * shared transfer state.
 */
@Suppress("FunctionName")
internal fun DownloadingProgressLambda(
    baseViewModel: BleFileTransferViewModel,
    bleStateInfo: MutableState<BleTransferUiState>
): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(12.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "⬇️ ${bleStateInfo.value.downloadFileName}",
                modifier = Modifier.weight(1f),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The progress fraction is scaled and truncated, not rounded: 0.456 becomes 45.6, then
            // 45, and is shown as "45%".
            Text(
                text = (bleStateInfo.value.downloadProgress * 100).toInt().toString() + "%",
                color = Primary,
                fontSize = 13.sp
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        // The progress is passed as a lambda, so the bar reads the current value each time it
        // draws.
        LinearProgressIndicator(
            progress = { bleStateInfo.value.downloadProgress },
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp),
            color = Primary,
            trackColor = Color.LightGray
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The full-width red button calls `stopRecording` on the transfer view model.
        Button(
            onClick = { FileTransferCommandRunnable(baseViewModel, 2).invoke() },
            modifier = Modifier
                .fillMaxWidth()
                .height(32.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Red),
            contentPadding = PaddingValues(0.dp)
        ) {

        }
    }
}


// DownloadSuccessLambda (BleFileTransferViewModel.openFile, which no view model holds) waits in pending/ under this path.


// CustomTypefaceSpanLambda (ui-text's internal typeface tracking) waits in pending/ under this path.


/**
 * Renders one dropdown item per option, in list order, with a thin divider between neighbouring
 * items.
 */
@Suppress("FunctionName")
internal fun MenuOptionsLambda(
    options: List<MenuOption>,
    onDismiss: () -> Unit
): @Composable ColumnScope.() -> Unit = {
    options.forEachIndexed { index, option ->
        DropdownMenuItem(
            text = {
                Text(text = option.label)
            },
            onClick = {
                onDismiss()
                option.onClick()
            },
            contentPadding = PaddingValues(16.dp, 12.dp, 16.dp, 12.dp)
        )
        // Dividers go only between items: with 3 options they follow indices 0 and 1, and none
        // follows the last. A single option gets no divider.
        if (index < options.size - 1) {
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 12.dp),
                thickness = 1.dp,
                color = Color(0xFFF5F5F5)
            )
        }
    }
}
