// App class: R8-merged no-argument lambdas over one captured value, the kind picks the body. Kind 15: the home route's onClearScanResult, clearing "scan_result" in its back-stack entry's saved state.
package androidx.compose.runtime

import androidx.navigation.NavBackStackEntry

class i2_2(private val kind: Int, private val captured: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            15 -> (captured as NavBackStackEntry).savedStateHandle["scan_result"] = null
        }
    }
}
