/*
 * Implements one function object that holds up to six captured values in generic slots and,
 * depending on kind, runs one of four callbacks. These callbacks resume or replace an action after
 * a permission check, react to text input, accept or reject a scanned machine code, or add a
 * recording's entries to a lazy list. Each secondary constructor fixes the kind and spreads its
 * named parameters over the slots state, holder, target, items, environment and extra. invoke
 * casts those slots back, so a constructor's slot order must match the casts in its branch. Kind 0
 * ignores the invoke argument, and the other kinds cast it to their input.
 */
package com.renvavik.maiot_android.ui.components

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import app.ui.lambda.ComposeLambda
import com.renvavik.maiot_android.ui.components.audio.MachineCodeAudioPlayer
import com.renvavik.maiot_android.ui.screens.camera.ErrorResetLambda
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecordDetailViewModel
import com.renvavik.maiot_android.utils.AppLogger
import com.renvavik.maiot_android.utils.PermissionPurpose
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.entity.RecordingEntity
import parser.BarcodeParser

// Several lambda bodies share this class; [kind] selects the one that runs.
class AudioListLambda private constructor(
    val kind: Int,
    val state: MutableState<*>,
    val holder: Any?,
    val target: Any?,
    val items: Any?,
    val environment: Any?,
    val extra: Any?
) : (Any?) -> Any? {

    /**
     * Kind 2 mapping: processing goes to state, scanned to holder, onScanned to target, errorShown
     * to items, scope to environment and errorMessage to extra.
     */
    constructor(
        processing: MutableState<*>,
        scanned: MutableState<*>,
        onScanned: (String) -> Unit,
        errorShown: MutableState<*>,
        scope: CoroutineScope,
        errorMessage: MutableState<*>
    ) : this(2, processing, scanned, onScanned, errorShown, scope, errorMessage)

    /**
     * Every branch ends with Unit. The casts are unchecked, so a slot holding the wrong type fails
     * at its cast, or later for generic types such as the lists and function types.
     */
    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val purpose = target as PermissionPurpose
                val permissions = items as List<String>
                val context = environment as Context
                val tag = extra as String
                val deniedAction = holder as State<*>
                // The pending action is read before the state is cleared below, so the local copy
                // survives the reset.
                val pendingAction = state.value as (() -> Unit)?
                val allGranted = DisclosureTracker.hasAllPermissions(context, permissions)
                val actionPresent = pendingAction != null
                val permissionList = DisclosureTracker.formatPermissionList(context, permissions)
                DisclosureTracker.logPermissionDebug(
                    tag,
                    "settings_return purpose=" + purpose + " allGranted=" + allGranted + " actionPresent=" + actionPresent +
                        " permissions=" + permissionList
                )
                (state as MutableState<Any?>).value = null
                // Clearing the state first means a second call finds no pending action. When
                // everything is granted but nothing was pending, the call returns without running
                // anything. When permissions are missing, the denied-action state must hold a
                // non-null function.
                val action = if (allGranted) {
                    pendingAction ?: return Unit
                } else {
                    deniedAction.value as () -> Unit
                }
                action.invoke()
                return Unit
            }
            1 -> {
                val onValueChange = target as (String) -> Unit
                val transform = items as ((String) -> String?)?
                val onResult = environment as ((String?) -> Unit)?
                val fallback = extra as String
                val resultState = holder as MutableState<String?>
                val newValue = arg as String
                onValueChange.invoke(newValue)
                // Runs only when the enabled state is true and the input is non-empty. A null
                // transform, or a transform that returns null, falls back to the length rule. For
                // example, "abc" (length 3) yields fallback, while "abcdefgh" (length 8) yields
                // null. The result is written to resultState before onResult sees it.
                if (state.value as Boolean && newValue.length > 0) {
                    val result = transform?.invoke(newValue)
                        ?: if (newValue.length < 8) fallback else null
                    resultState.value = result
                    onResult?.invoke(result)
                }
                return Unit
            }
            2 -> {
                val processing = state as MutableState<Boolean>
                val scanned = holder as MutableState<Boolean>
                val onScanned = target as (String) -> Unit
                val errorShown = items as MutableState<Boolean>
                val scope = environment as CoroutineScope
                val errorMessage = extra as MutableState<String>
                val barcode = arg as String
                // Scans are ignored while one is being processed or after one has been accepted.
                if (!processing.value && !scanned.value && !processing.value && !scanned.value) {
                    val code = barcode.trim()
                    AppLogger.debug("ScanScreen", "处理扫码结果: " + code + " (长度=" + code.length + ")")
                    // A dashed code is passed on unchanged. Both flags are set before onScanned so
                    // that any later scan callbacks are dropped by the check above.
                    if (BarcodeParser.isDashedCode(code)) {
                        processing.value = true
                        scanned.value = true
                        AppLogger.debug("ScanScreen", "扫码成功，有效机器码(带横杠): " + code)
                        onScanned.invoke(code)
                    } else if (BarcodeParser.undashedPattern.matches(code.trim())) {
                        val formatted = BarcodeParser.insertDashes(code)
                        processing.value = true
                        scanned.value = true
                        AppLogger.debug("ScanScreen", "扫码成功，有效机器码(无横杠): " + code + " -> " + formatted)
                        onScanned.invoke(formatted)
                    } else {
                        AppLogger.debug("ScanScreen", "扫码结果不是有效机器码格式: " + barcode)
                        // While the error is already shown, further invalid scans only log.
                        // Otherwise the message and flag are set and both states are handed to an
                        // ErrorResetLambda launched in scope.
                        if (!errorShown.value) {
                            errorMessage.value = "非法机器码格式"
                            errorShown.value = true
                            scope.launch(block = ErrorResetLambda(errorShown, errorMessage, null))
                        }
                    }
                }
                return Unit
            }
            else -> {
                // The argument is the LazyListScope being built. The branch adds three entries in
                // a fixed order: a plain item, a sticky header, and a trailing item.
                val recording = target as RecordingEntity
                val player = holder as MachineCodeAudioPlayer
                val recordings = items as List<*>
                val viewModel = extra as RecordDetailViewModel
                val context = environment as Context
                val scope = arg as LazyListScope
                scope.item(
                    content = composableLambdaInstance(-1372486603, true, ComposeLambda(5, recording))
                        as @Composable LazyItemScope.() -> Unit
                )
                // The sticky header receives the recording, player, recording list, view model and
                // the shared state.
                val stickyContent = composableLambdaInstance(
                    673662712,
                    true,
                    ComposeLambdaWrapper(recording, player, recordings, viewModel, state)
                )
                scope.stickyHeader { (stickyContent as @Composable LazyItemScope.() -> Unit).invoke(this) }
                // The trailing item receives the context in place of the recording list.
                val footerContent = composableLambdaInstance(
                    -2113165204,
                    true,
                    ComposeLambdaWrapper(recording, player, viewModel, context, state)
                )
                scope.item(content = footerContent as @Composable LazyItemScope.() -> Unit)
                return Unit
            }
        }
    }

    /**
     * Kind 0 mapping: pendingAction goes to state, deniedAction to holder, purpose to target,
     * permissions to items, context to environment and tag to extra.
     */
    constructor(
        purpose: PermissionPurpose,
        pendingAction: MutableState<*>,
        permissions: List<String>,
        context: Context,
        tag: String,
        deniedAction: MutableState<*>
    ) : this(0, pendingAction, deniedAction, purpose, permissions, context, tag)

    /**
     * Kind 1 mapping: enabled goes to state, resultState to holder, onValueChange to target,
     * transform to items, onResult to environment and fallback to extra.
     */
    constructor(
        onValueChange: (String) -> Unit,
        transform: ((String) -> String?)?,
        onResult: ((String?) -> Unit)?,
        enabled: MutableState<*>,
        fallback: String,
        resultState: MutableState<*>
    ) : this(1, enabled, resultState, onValueChange, transform, onResult, fallback)

    /**
     * Kind 3 mapping: state stays in state, player goes to holder, recording to target, recordings
     * to items, context to environment and viewModel to extra.
     */
    constructor(
        recording: RecordingEntity,
        player: MachineCodeAudioPlayer,
        recordings: List<*>,
        viewModel: RecordDetailViewModel,
        state: MutableState<*>,
        context: Context
    ) : this(3, state, player, recording, recordings, context, viewModel)
}
