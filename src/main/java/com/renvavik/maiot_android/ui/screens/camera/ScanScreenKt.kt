/*
 * Shows a full-screen camera scanner that binds a CameraX preview and frame analysis once CAMERA
 * permission is held, and otherwise shows a prompt with a grant button. Remembered MutableState
 * holders (processing, scanHandled, showError, errorMessage, camera) are passed by reference to
 * CameraBindRunnable, which forwards most of them to the frame analyzer. Writes made there then
 * drive the frame colour, the spinner and the error banner here. The bound provider is kept so
 * that leaving the screen can unbind it, and both back paths share one guarded handler so onBack
 * runs at most once.
 */
package com.renvavik.maiot_android.ui.screens.camera

import androidx.activity.compose.BackHandler
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.hjq.permissions.XXPermissions
import com.renvavik.maiot_android.R
import com.renvavik.maiot_android.ui.components.rememberPermissionRequest
import com.renvavik.maiot_android.utils.PermissionPurpose

@Composable
fun ScanScreen(
    onBack: () -> Unit,
    onResult: (String) -> Unit
) {
    // Captured during composition so the camera binding starts and stops with this owner's
    // lifecycle rather than one picked inside the view factory.
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current

    // Track CAMERA permission state
    val hasCameraPermission = remember {
        // Read once on first composition. Only the gate callbacks below change it afterwards, and
        // they only ever set it to true.
        mutableStateOf(XXPermissions.isGranted(context, "android.permission.CAMERA"))
    }

    // Permission request gate for CAMERA
    val cameraPermissionGate = rememberPermissionRequest(PermissionPurpose.CAMERA)

    // Request camera permission on entry
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once when the screen enters composition, not on recomposition.
        // The wrapper is built and invoked at once, and its callback flipping the state recomposes
        // into the preview branch.
        CameraPermissionRequestLambda(cameraPermissionGate, hasCameraPermission)()
    }
    // Drives the yellow frame and the dimmed spinner overlay. It is written from the analysis
    // side, not from this function.
    val processing = remember { mutableStateOf(false) }
    // Only handed to the analyzer and never read in this function.
    val scanHandled = remember { mutableStateOf(false) }
    // The banner needs both this flag and a non-null errorMessage. The frame colour needs only
    // this flag.
    val showError = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // Null until the provider future completes. A dispose before then unbinds nothing.
    val camera = remember { mutableStateOf<ProcessCameraProvider?>(null) }

    // Set once the user leaves the screen, so back is only handled a single time
    var actionTaken by remember { mutableStateOf(false) }
    // The analyzer receives this scope, so coroutines it launches are cancelled when the screen
    // leaves composition.
    val coroutineScope = androidx.compose.runtime.rememberCoroutineScope()

    // Shared by the icon button and the system BackHandler. The actionTaken check makes a double
    // tap, or a tap plus a system back, call onBack only once.
    val handleBack: () -> Unit = {
        if (!actionTaken) {
            actionTaken = true
            onBack()
        }
    }

    // Route system back through the same one-shot handler as the back button
    BackHandler(enabled = !actionTaken) { handleBack() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.Center
    ) {
        // Flipping the permission state to true swaps the prompt for the preview without leaving
        // the screen.
        if (hasCameraPermission.value) {
            // The factory runs once when the view is created, so the provider listener and binding
            // are set up once per view. The listener runs on the main executor because CameraX
            // binding must happen on the main thread.
            AndroidView(
                factory = { viewContext ->
                    val previewView = PreviewView(viewContext)
                    val cameraProviderFuture = ProcessCameraProvider.getInstance(viewContext)
                    cameraProviderFuture.addListener(
                        CameraBindRunnable(
                            cameraProviderFuture,
                            previewView,
                            lifecycleOwner,
                            camera,
                            scanHandled,
                            processing,
                            onResult,
                            showError,
                            coroutineScope,
                            errorMessage
                        ),
                        ContextCompat.getMainExecutor(viewContext)
                    )
                    previewView
                },
                modifier = Modifier.fillMaxSize()
            )
        } else {
            // Fallback shown while permission is missing. It stays until a gate callback sets the
            // state to true.
            Column(
                modifier = Modifier.padding(horizontal = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.permission_camera_unavailable_message),
                    color = Color.White,
                    fontSize = 15.sp
                )
                Spacer(modifier = Modifier.height(16.dp))
                // Retries through the same gate as the entry request. A granted result recomposes
                // into the AndroidView branch.
                Button(onClick = {
                    cameraPermissionGate.callback {
                        hasCameraPermission.value = true
                    }
                }) {
                    Text(text = stringResource(R.string.permission_grant))
                }
            }
        }

        // Box draws its children in order, so this overlay and the later boxes sit above the
        // camera preview.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 40.dp)
        ) {
            // Uses handleBack rather than onBack so the one-shot guard also covers this button.
            IconButton(
                onClick = handleBack,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(16.dp)
                    .background(Color(0x66000000), CircleShape)
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                    tint = Color.White
                )
            }
            // The 28dp top padding comes on top of the parent's 40dp top padding.
            Text(
                text = stringResource(R.string.scan_title),
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 28.dp),
                color = Color.White,
                fontSize = 18.sp
            )
        }
        // Scan frame: red on error, yellow while processing, green otherwise
        Box(
            modifier = Modifier
                .size(250.dp)
                .border(
                    2.dp,
                    when {
                        // showError is checked first, so when both flags are set the frame is red
                        // rather than yellow.
                        showError.value -> Color.Red
                        processing.value -> Color.Yellow
                        else -> Color(0xFF00FF00)
                    }
                )
        )
        // Error banner below the scan frame
        if (showError.value && errorMessage.value != null) {
            // The 320dp top padding is inside a centred element, so the text lands about 160dp
            // below centre minus half its own height. That clears the frame's lower edge, which
            // sits 125dp below centre. The !! holds because the condition above checked for null.
            Text(
                text = errorMessage.value!!,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(top = 320.dp)
                    .background(Color(0xAA000000), RoundedCornerShape(8.dp))
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                color = Color.Red,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // The overlay matches the 250dp frame and is centred with it, so it dims only the scan
        // area.
        if (processing.value) {
            Box(
                modifier = Modifier
                    .size(250.dp)
                    .background(Color(0x66000000)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = Color.White)
            }
        }
        // Anchored to the bottom edge independently of the frame and banner.
        Text(
            text = stringResource(R.string.scan_hint),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 50.dp),
            color = Color.White,
            fontSize = 16.sp
        )
    }

    // Registered once. On leaving composition it unbinds every use case from the stored provider,
    // which stops the camera even if the lifecycle owner is still active.
    DisposableEffect(Unit) {
        onDispose {
            camera.value?.unbindAll()
        }
    }

}
