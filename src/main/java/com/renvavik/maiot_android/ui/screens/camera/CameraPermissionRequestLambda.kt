/*
 * Offers a suspend invoke that passes the gate a callback setting hasCameraPermission to true, so
 * the scan screen's LaunchedEffect can call it.
 */
package com.renvavik.maiot_android.ui.screens.camera

import androidx.compose.runtime.MutableState
import com.renvavik.maiot_android.ui.components.DenialReason

class CameraPermissionRequestLambda(
    private val cameraPermissionGate: DenialReason,
    private val hasCameraPermission: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        cameraPermissionGate.callback {
            hasCameraPermission.value = true
        }
    }
}
