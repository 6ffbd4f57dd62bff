/*
 * Packs several one-argument callbacks into one class. Each constructor fixes kind and stores up
 * to six captured values plus two MutableStates, and invoke casts them back and runs the matching
 * branch with the argument. Kind 0 queues a prerequisite request. Kinds 1 and 2 run a helper and
 * then an optional completion callback. Any other kind builds a camera preview view and returns
 * it, which makes it the only branch with a non-Unit result.
 */
package com.renvavik.maiot_android.ui.components

import ui.compose.host.ActivityLauncher
import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import com.google.android.gms.internal.mlkit_common.gc
import com.renvavik.maiot_android.ui.screens.camera.CameraBindRunnable
import com.renvavik.maiot_android.utils.BluetoothOperation
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.focus.b

/**
 * 多个 Compose 回调共用的单参数动作：[kind] 选择执行哪一种，其余字段是该动作捕获的值。
 */
class UiActionHandler : Function1<Any?, Any> {
    /**
     * Only the constructors set this, each with a fixed value. Kind 3 is handled by the else
     * branch.
     */
    @JvmField val kind: Int
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField val fifth: Any?
    @JvmField val sixth: Any?
    @JvmField val primaryState: MutableState<*>
    /**
     * Unlike the Any? slots, both state slots are typed as MutableState and are passed unchanged
     * to the helpers, the request object or the bind runnable.
     */
    @JvmField val secondaryState: MutableState<*>

    constructor(
        first: androidx.compose.ui.focus.i_2,
        second: Function0<*>?,
        third: String,
        fourth: String,
        fifth: String,
        sixth: String,
        primaryState: MutableState<*>,
        secondaryState: MutableState<*>
    ) {
        // Kind 1: second is the optional completion callback, and the four strings go to the
        // helper in order, together with both states.
        kind = 1
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.primaryState = primaryState
        this.secondaryState = secondaryState
    }

    constructor(
        first: androidx.lifecycle.x,
        primaryState: MutableState<*>,
        secondaryState: MutableState<*>,
        fourth: MutableState<*>,
        second: Function1<*, *>,
        third: MutableState<*>,
        fifth: CoroutineScope,
        sixth: MutableState<*>
    ) {
        // Kind 3, the camera case: the argument to invoke must be a Context, and every captured
        // value is passed to the bind runnable.
        kind = 3
        this.first = first
        this.primaryState = primaryState
        this.secondaryState = secondaryState
        this.fourth = fourth
        this.second = second
        this.third = third
        this.fifth = fifth
        this.sixth = sixth
    }

    constructor(
        first: BluetoothOperation,
        second: PrerequisiteGate,
        primaryState: MutableState<*>,
        third: String,
        fifth: ActivityLauncher,
        sixth: Context,
        secondaryState: MutableState<*>,
        fourth: MutableState<*>
    ) {
        // Kind 0: primaryState holds the pending action, and secondaryState and fourth travel
        // inside the request.
        kind = 0
        this.first = first
        this.second = second
        this.primaryState = primaryState
        this.third = third
        this.fifth = fifth
        this.sixth = sixth
        this.secondaryState = secondaryState
        this.fourth = fourth
    }

    constructor(
        first: Function0<*>?,
        second: Function1<*, *>,
        third: String,
        fourth: Function1<*, *>,
        primaryState: MutableState<*>,
        fifth: String,
        sixth: String,
        secondaryState: MutableState<*>
    ) {
        // Kind 2: first is the optional completion callback, and the remaining values are passed
        // to the helper in invoke.
        kind = 2
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.primaryState = primaryState
        this.fifth = fifth
        this.sixth = sixth
        this.secondaryState = secondaryState
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any {
        return when (kind) {
            0 -> {
                val operation = first as BluetoothOperation
                val gate = second as PrerequisiteGate
                val pendingAction = primaryState as MutableState<Any?>
                val tag = third as String
                val launcher = fifth as ActivityLauncher
                val context = sixth as Context
                val onReady = arg as () -> Unit
                // A non-null pending action means a request is already in progress, so a second
                // call is only logged and dropped. Otherwise the argument, which must be a () ->
                // Unit, is stored before the gate is asked.
                if (pendingAction.value != null) {
                    PermissionDialogs.logPermissionTrace(
                        tag,
                        "prerequisite_request_ignored operation=$operation reason=request_in_progress"
                    )
                } else {
                    pendingAction.value = onReady
                    // The request receives the same pendingAction state, so the guard above stays
                    // closed until that state is set back to null.
                    gate.request(
                        PrerequisiteRequest(
                            operation,
                            launcher,
                            pendingAction,
                            context,
                            tag,
                            secondaryState,
                            fourth as MutableState<*>
                        )
                    )
                }
                Unit
            }
            1 -> {
                val focusManager = first as androidx.compose.ui.focus.i_2
                val onDone = second as (() -> Unit)?
                gc.b(third as String, fourth as String, fifth as String, sixth as String, primaryState, secondaryState)
                (focusManager as androidx.compose.ui.focus.o_2).b(8, false, true)
                // Runs after the helper call and the focus call; a null callback is skipped.
                onDone?.invoke()
                Unit
            }
            2 -> {
                val onDone = first as (() -> Unit)?
                gc.d(
                    second as Function1<*, *>,
                    third as String,
                    fourth as Function1<*, *>,
                    primaryState,
                    fifth as String,
                    sixth as String,
                    secondaryState
                )
                // Same order as kind 1: the helper runs first, then the optional callback.
                onDone?.invoke()
                Unit
            }
            else -> {
                val lifecycleOwner = first as androidx.lifecycle.x
                val context = arg as Context
                // Creates a new PreviewView on every call and returns it at once. The camera is
                // bound to it later, when the provider future completes and the runnable runs on
                // the main executor.
                val view = PreviewView(context)
                val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
                cameraProviderFuture.addListener(
                    CameraBindRunnable(
                        cameraProviderFuture,
                        view,
                        lifecycleOwner,
                        primaryState as MutableState<ProcessCameraProvider?>,
                        secondaryState as MutableState<Boolean>,
                        fourth as MutableState<Boolean>,
                        second as (String) -> Unit,
                        third as MutableState<Boolean>,
                        fifth as CoroutineScope,
                        sixth as MutableState<String?>
                    ),
                    ContextCompat.getMainExecutor(context)
                )
                view
            }
        }
    }
}
