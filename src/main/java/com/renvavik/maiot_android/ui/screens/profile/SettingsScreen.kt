@file:JvmName("SettingsScreens")

package com.renvavik.maiot_android.ui.screens.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvavik.maiot_android.R
import android.content.Context
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import theme.TextPrimary
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.renvavik.maiot_android.ui.components.ActionInvoker
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderLambdas
import android.Manifest
import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.o_2
import com.renvavik.maiot_android.ui.components.AllFilesAccessGate
import com.renvavik.maiot_android.ui.components.CallbackHolder
import com.renvavik.maiot_android.ui.components.ConfirmDialog
import com.renvavik.maiot_android.ui.components.PermissionGateAction
import java.io.File
import com.renvavik.maiot_android.ui.components.audio.AudioContentLambda2
import com.renvavik.maiot_android.ui.components.audio.AudioScreenLambda
import app.ui.lambda.ComposeLambda
import com.renvavik.maiot_android.ui.components.layouts.showLanguageDialog
import androidx.compose.runtime.j2_2
import model.LanguageItem
import model.code

/**
 * The settings hub: the app language, refreshing the account's data, legal documents (terms/{type}),
 * the test tools (mgsp_test, mgsp_spp_test, ble_test, mg_ble_test), clearing downloaded files, log out
 * and account deletion. NavDestinationContent binds each callback to its page.
 */
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onLogout: () -> Unit,
    onRecorderClick: () -> Unit,
    onSppTestClick: () -> Unit,
    onBleTestClick: () -> Unit,
    onBleProtocolTestClick: () -> Unit,
    onLegalDocumentClick: (String) -> Any?,
) {
    val context = LocalContext.current
    val showLanguageSheet = remember { mutableStateOf(false) }
    val language = remember { mutableStateOf(context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE).getString("app_language", null) ?: "system") }
    val scope = rememberCoroutineScope()
    // The logout outlives this page: the login route it opens pops settings, and with it the page's scope.
    val activityScope = (context as LifecycleOwner).lifecycleScope
    val dataUpdating = remember { mutableStateOf(false) }
    val showLogout = remember { mutableStateOf(false) }
    val showDeletion = remember { mutableStateOf(false) }
    val deletionPassword = remember { mutableStateOf("") }
    val submittingDeletion = remember { mutableStateOf(false) }
    val deletionDone = remember { mutableStateOf(false) }
    val deletionError = remember { mutableStateOf<String?>(null) }
    // Clearing the downloaded recorder files: the row's click is o_2 kind 1, which hands FileActionRunner
    // to the all-files gate (AllFilesAccessGate kind 1); it runs at once when access is held, else waits
    // for the disclosure, whose continue opens the access screen (PermissionGateAction kind 1), and that
    // screen's result runs or drops it (AllFilesAccessGate kind 0).
    val filesPermissions = listOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    val pendingClear = remember { mutableStateOf<(() -> Unit)?>(null) }
    val showFilesDisclosure = remember { mutableStateOf(false) }
    val onFilesDenied = remember { mutableStateOf({ Toast.makeText(context, R.string.permission_all_files_denied, Toast.LENGTH_SHORT).show() }) }
    val filesLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult(), AllFilesAccessGate(pendingClear, context, filesPermissions, onFilesDenied))
    val filesGate = remember { CallbackHolder(AllFilesAccessGate(context, filesPermissions, pendingClear, showFilesDisclosure)) }
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        SettingsActionItem(stringResource(R.string.common_back), null, onClick = onBack)
        Text(stringResource(R.string.settings_title), fontSize = 20.sp, modifier = Modifier.padding(vertical = 12.dp))
        LanguageSettingsItem(stringResource(APP_LANGUAGES[language.value] ?: R.string.language_follow_system), 0, showLanguageSheet)
        // Refresh my data: the first commit's row (AudioContentLambda2's settings kind, "updating" while it
        // runs), whose click is o_2 kind 14 launching dataUpdateCoroutine.
        AudioContentLambda2(scope, context, dataUpdating, 4).invoke(null, currentComposer, 0)
        // The first commit's software-update row (ComposeLambda kind 6, its tap ToastAction 1) and its
        // licence and privacy rows (kind 7, AgreementAction 3 and 4 over onLegalDocumentClick).
        ComposeLambda(6, context).invoke(null, currentComposer, 0)
        ComposeLambda(7, onLegalDocumentClick).invoke(null, currentComposer, 0)
        SettingsActionItem(stringResource(R.string.settings_recorder_test), null, onClick = onRecorderClick)
        SettingsActionItem(stringResource(R.string.settings_spp_test), null, onClick = onSppTestClick)
        SettingsActionItem(stringResource(R.string.settings_ble_test), null, onClick = onBleTestClick)
        SettingsActionItem(stringResource(R.string.settings_ble_protocol_test), null, onClick = onBleProtocolTestClick)
        SettingsActionItem(stringResource(R.string.settings_clear_files), null, onClick = o_2(filesGate, context, File(context.getExternalFilesDir(null), "mgsp_download"), 1)::invoke)
        SettingsActionItem(stringResource(R.string.settings_logout), null, onClick = { showLogout.value = true })
        SettingsActionItem(stringResource(R.string.settings_delete_account), null, color = Color.Red, onClick = { showDeletion.value = true })
    }
    ConfirmDialog(
        visible = showFilesDisclosure.value,
        title = stringResource(R.string.permission_all_files_disclosure_title),
        message = stringResource(R.string.permission_all_files_disclosure_message),
        confirmLabel = stringResource(R.string.permission_action_continue),
        onCancel = { showFilesDisclosure.value = false; pendingClear.value = null },
        onConfirm = PermissionGateAction(context as? Activity, filesPermissions, filesLauncher, showFilesDisclosure, pendingClear, onFilesDenied, context),
    )
    // Log out: the confirm dialog (AudioScreenLambda case 7), whose confirm runs ActionInvoker's logout
    // (LoadProfileCoroutine clears the token, user rows, stored login and cards), which closes the dialog
    // and hands on to onLogout (the login route).
    if (showLogout.value) {
        AudioScreenLambda(stringResource(R.string.settings_logout), ActionInvoker(activityScope, context, onLogout, showLogout), { showLogout.value = false }, 0, 7)
            .invoke(currentComposer, 0)
    }
    // Account deletion: the password dialog, whose body is AudioScreenLambda case 13 (message and password
    // field) and whose confirm button is RejectedResult (OpenSettingsAction variant 1 launching
    // DeleteAccountCoroutine); once the account is gone, the completion dialog's confirm runs the same
    // logout as the log-out row. The texts are RecorderLambdas kinds 14 to 17.
    if (showDeletion.value) {
        AlertDialog(
            onDismissRequest = { if (!submittingDeletion.value) showDeletion.value = false },
            title = { RecorderLambdas(14).invoke(currentComposer, 0) },
            text = { AudioScreenLambda(deletionPassword, submittingDeletion, deletionError, 13).invoke(currentComposer, 0) },
            confirmButton = {
                RejectedResult(scope, context, onLogout, deletionPassword, submittingDeletion, showDeletion, deletionDone, deletionError)
                    .invoke(currentComposer, 0)
            },
            dismissButton = { TextButton({ showDeletion.value = false }) { Text(stringResource(R.string.common_cancel)) } },
        )
    }
    if (deletionDone.value) {
        AlertDialog(
            onDismissRequest = {},
            title = { RecorderLambdas(16).invoke(currentComposer, 0) },
            text = { RecorderLambdas(17).invoke(currentComposer, 0) },
            confirmButton = {
                TextButton(ActionInvoker(activityScope, context, onLogout, deletionDone)::invoke) { Text(stringResource(R.string.common_confirm)) }
            },
        )
    }
    // The language sheet (LanguageSelectDialog over the app languages): its confirm stores and applies
    // the chosen code (j2_2 kind 6); closing it (o_2 kind 13) launches StoredLanguageLoader, which
    // applies the stored language through LanguageManager and re-checks the stored login.
    showLanguageDialog(
        show = showLanguageSheet.value,
        title = language.value,
        description = stringResource(R.string.settings_select_language),
        languages = APP_LANGUAGES.map { (code, name) -> LanguageItem(code, stringResource(name), null) },
        onDismiss = o_2(scope, {}, showLanguageSheet, 13)::invoke,
        onConfirm = { item -> j2_2(6, context, language).invoke(item.code) },
    )
}

/** The app languages offered in settings (code as LocaleHelper takes it, "system" = follow the system). */
private val APP_LANGUAGES = linkedMapOf(
    "system" to R.string.language_follow_system, "zh" to R.string.language_zh, "en" to R.string.language_en, "ko" to R.string.language_ko,
)

/** One settings row: a title, an optional subtitle under it, the whole row clickable. */
@Composable
fun SettingsActionItem(title: String, subtitle: String?, color: Color = TextPrimary, onClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 14.dp)) {
        Text(title, color = color, fontSize = 16.sp)
        if (subtitle != null) Text(subtitle, color = color.copy(alpha = 0.6f), fontSize = 13.sp)
    }
}

/** The compiled form the composer-passing callers use: colour as a packed Long, default mask bit 2 = colour. */
object SettingsScreenKt {
    @JvmStatic
    fun SettingsActionItem(title: String, subtitle: String?, color: Long, onClick: Function0<*>, composer: Composer, changed: Int, default: Int) {
        val body: @Composable () -> Unit = {
            SettingsActionItem(title, subtitle, if (default and 4 != 0) TextPrimary else Color(color.toULong())) { onClick.invoke() }
        }
        androidx.compose.runtime.internal.composableLambdaInstance(-1, true, body).invoke(composer, changed)
    }
}
