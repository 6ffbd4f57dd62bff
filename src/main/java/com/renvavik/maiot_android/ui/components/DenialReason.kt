package com.renvavik.maiot_android.ui.components

/** A gate that runs the action once its permission holds (or after the user granted it). */
fun interface DenialReason {
    fun request(action: () -> Unit)

    /** request under the name the camera and recorder screens call it by. */
    fun callback(action: () -> Unit) = request(action)
}

/** The permission gate the Bluetooth prerequisite request goes through first. */
typealias PrerequisiteGate = DenialReason

/** The Bluetooth check that runs once the permissions are held (PermissionGateAction's kind 0). */
@Suppress("UNCHECKED_CAST")
internal fun PrerequisiteRequest(
    operation: com.renvavik.maiot_android.utils.BluetoothOperation, launcher: ui.compose.host.ActivityLauncher,
    pendingAction: androidx.compose.runtime.MutableState<*>, context: android.content.Context, tag: String,
    permanentlyDeniedDialog: androidx.compose.runtime.MutableState<*>, locationDisclosureDialog: androidx.compose.runtime.MutableState<*>,
): () -> Unit = PermissionGateAction(
    operation, launcher, pendingAction as androidx.compose.runtime.MutableState<(() -> Unit)?>, context, tag,
    permanentlyDeniedDialog as androidx.compose.runtime.MutableState<Boolean>, locationDisclosureDialog as androidx.compose.runtime.MutableState<Boolean>,
)
