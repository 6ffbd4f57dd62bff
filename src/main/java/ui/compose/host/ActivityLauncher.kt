package ui.compose.host

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/** The launcher the permission gates open system screens with (rememberLauncherForActivityResult). */
typealias ActivityLauncher = ActivityResultLauncher<Intent>
