/*
 * Bundles deferred UI callbacks into one () -> Unit object whose constructors fill six untyped
 * slots and a caseIndex. invoke() casts the slots back for the chosen branch. The branches open
 * location settings after a disclosure, forward strings and message-dialog states to gc.b, start a
 * mindmap export on a coroutine scope, and refresh a RestorableValue. The slots mean different
 * things in each branch, and the first constructor stores its arguments one slot along from their
 * names, so argument positions matter more than names.
 */
package com.renvavik.maiot_android.ui.components

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.runtime.MutableState
import com.google.android.gms.internal.mlkit_common.gc
import com.renvavik.maiot_android.utils.BluetoothOperation
import kotlinx.coroutines.CoroutineScope
import ui.compose.host.ActivityLauncher

class DeferredActionLambda : () -> Unit {

    /**
     * Any value other than 0, 1 or 2 runs the RestorableValue branch; only the general constructor
     * can set such a value.
     */
    @JvmField val caseIndex: Int
    @JvmField val stateArg: Any?
    @JvmField val viewModelArg: Any?
    @JvmField val secondState: Any?
    @JvmField val stringArg: String
    @JvmField val firstState: Any?
    @JvmField val thirdState: Any?

    constructor(
        firstArg: Any?,
        stateArg: Any?,
        viewModelArg: Any?,
        secondState: String,
        firstState: Any?,
        thirdState: Any?,
        caseIndex: Int,
    ) {
        // Arguments are stored one slot along: firstArg goes into stateArg, stateArg into
        // viewModelArg, viewModelArg into secondState, and the String named secondState into
        // stringArg.
        this.stateArg = firstArg
        this.viewModelArg = stateArg
        this.secondState = viewModelArg
        this.stringArg = secondState
        this.firstState = firstState
        this.thirdState = thirdState
        this.caseIndex = caseIndex
    }

    constructor(
        stringArg: String,
        stateArg: String,
        viewModelArg: String,
        thirdState: String,
        secondState: MutableState<Boolean>,
        firstState: MutableState<String?>,
    ) {
        // Fixed to case 1: stringArg, stateArg, viewModelArg and thirdState all hold strings.
        this.stringArg = stringArg
        this.stateArg = stateArg
        this.viewModelArg = viewModelArg
        this.thirdState = thirdState
        this.secondState = secondState
        this.firstState = firstState
        this.caseIndex = 1
    }

    constructor(
        stateArg: CoroutineScope,
        secondState: MutableState<Boolean>,
        viewModelArg: (Float) -> Unit,
        firstState: Context,
        stringArg: String,
        thirdState: () -> Unit,
    ) {
        // Fixed to case 2: firstState holds the Context, and stringArg holds the string handed to
        // ShareMindmapAction.
        this.stateArg = stateArg
        this.viewModelArg = viewModelArg
        this.secondState = secondState
        this.stringArg = stringArg
        this.firstState = firstState
        this.thirdState = thirdState
        this.caseIndex = 2
    }

    override fun invoke() {
        when (caseIndex) {
            0 -> {
                val intentLauncher = stateArg as ActivityLauncher
                val op = viewModelArg as BluetoothOperation
                val showLocationDisclosure = secondState as MutableState<Boolean>
                val sku = stringArg
                val pendingAction = firstState as MutableState<(() -> Unit)?>
                val fallbackMessage = thirdState as MutableState<String?>
                // The disclosure closes whether or not the settings screen opens.
                showLocationDisclosure.value = false
                try {
                    intentLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                } catch (e: Exception) {
                    // On failure, the operation and the exception message are logged. The request
                    // is then abandoned through the same call ActionLambda case 0 uses, under a
                    // different reason tag.
                    DisclosureTracker.logBluetoothInfo(sku, "location_settings_launch_failed operation=$op message=${e.message}")
                    DisclosureTracker.abandonLocationRequest(op, sku, pendingAction, fallbackMessage, "location_settings_launch_failed")
                }
            }
            1 -> {
                val op = stateArg as String
                val sku = viewModelArg as String
                val value = thirdState as String
                val showMessageDialog = secondState as MutableState<Boolean>
                val deviceMessage = firstState as MutableState<String?>
                // stringArg goes first, then the three other strings and the two states, in that
                // order.
                gc.b(stringArg, op, sku, value, showMessageDialog, deviceMessage)
            }
            // case 2 (the mind-map export through layouts.ShareMindmapAction, held nowhere) waits in pending/ under this path
            // the last branch (runtime-saveable's SaveableHolder.update) waits in pending/ under this path
        }
    }
}
