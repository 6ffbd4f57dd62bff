package app.ui.main

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.renvavik.maiot_android.R
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.model.BindSource
import com.google.android.gms.internal.mlkit_common.nc
import com.renvavik.maiot_android.ui.viewmodel.home.HomeViewModel
import com.renvavik.maiot_android.ui.viewmodel.home.manualCodeBind

/**
 * The home tab: the home screen over the HomeViewModel of the current entry. A code typed in the
 * top bar's dialog (addDialogResult) is bound as a typed code, a scan result (pendingScanResult)
 * as a scanned one; onMenuExpandedChange opens a card's product page by its id, onDismiss clears
 * the consumed scan result. Above the list, onHomeClick opens "my devices" and onProfileClick help.
 */
@Composable
fun HomeContent(
    onAddDeviceClick: () -> Unit,
    onScanClick: () -> Unit,
    onMenuExpandedChange: (String) -> Any?,
    pendingScanResult: String?,
    onDismiss: () -> Unit,
    onHomeClick: () -> Unit,
    onProfileClick: () -> Unit,
    addDialogResult: String?,
) {
    val viewModel: HomeViewModel = viewModel()
    LaunchedEffect(addDialogResult) {
        if (!addDialogResult.isNullOrBlank()) viewModel.manualCodeBind(addDialogResult)
    }
    Column {
        Row {
            TextButton(onHomeClick) { Text(stringResource(R.string.profile_my_devices)) }
            TextButton(onProfileClick) { Text(stringResource(R.string.help_title)) }
        }
        nc.a(onAddDeviceClick, onScanClick, { onMenuExpandedChange(it) }, true, pendingScanResult, BindSource.QR_CODE, onDismiss, viewModel)
    }
}
