/* CompositionLocalsKt: i is LocalFocusManager (ninth in declaration order). */
package androidx.compose.ui.platform

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.focus.FocusManager

object n2_2 {
    @JvmField val i: ProvidableCompositionLocal<FocusManager> = LocalFocusManager
}
