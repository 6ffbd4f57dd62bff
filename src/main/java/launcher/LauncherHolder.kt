// activity-compose's launcher holder, as the first commit's copy of rememberLauncherForActivityResult's effect uses it: the launcher the registry returned, until the effect leaves.
package launcher

import androidx.activity.result.ActivityResultLauncher

class LauncherHolder {
    var launcher: ActivityResultLauncher<Any?>? = null
}
