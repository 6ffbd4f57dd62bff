// DeferredActionLambda's last branch, left out of src/: it is runtime-saveable's private SaveableHolder.update (its fields saver, value, inputs, entry and key, its private register(), and the registry entry's unregister Z()).
import saveable.RestorableValue
import saveable.RestoreToken
import saveable.ValueSaver

            else -> {
                val state = stateArg as RestorableValue
                val saver = viewModelArg as ValueSaver
                val restoreToken = secondState as RestoreToken
                val newArgs = thirdState as Array<Any?>
                var shouldForceRestore = false
                // The token is compared by identity, so an equal but distinct token still counts
                // as a change; the key is compared by equals.
                if (state.token !== restoreToken) {
                    state.token = restoreToken
                    shouldForceRestore = true
                }
                if (state.key != stringArg) {
                    state.key = stringArg
                    shouldForceRestore = true
                }
                // Saver, value and inputs are overwritten on every invoke, whether or not
                // re-registration follows.
                state.saver = saver
                state.value = firstState
                state.inputs = newArgs
                // A changed token or key drops the old entry and registers again.
                if (state.entry != null && shouldForceRestore) {
                    (state.entry as androidx.appcompat.app.p0_2).Z()
                    // Example: same token, key goes from "a" to "b". shouldForceRestore becomes
                    // true, Z() runs on the old entry, the entry is cleared and register() runs.
                    // With no entry yet, nothing is registered here.
                    state.entry = null
                    state.register()
                }
            }
// DeferredActionLambda case 2, left out of src/: layouts.ShareMindmapAction (the export coroutine it launches) is in no first-commit file and nothing builds this case, so what the export does cannot be told.
import com.renvavik.maiot_android.ui.components.layouts.ShareMindmapAction
import kotlinx.coroutines.launch

            2 -> {
                val scope = stateArg as CoroutineScope
                val exporting = secondState as MutableState<Boolean>
                @Suppress("UNCHECKED_CAST")
                val onResult = viewModelArg as (Float) -> Unit
                val context = firstState as Context
                @Suppress("UNCHECKED_CAST")
                val onComplete = thirdState as () -> Unit
                // Ignores repeated taps while an export is still running.
                if (!exporting.value) {
                    // The flag is set before the launch, so another invoke during the same export
                    // sees true and returns. This branch never clears the flag, and the same state
                    // is handed to ShareMindmapAction.
                    exporting.value = true
                    scope.launch(block = ShareMindmapAction(onResult, context, stringArg, onComplete, exporting))
                }
            }
