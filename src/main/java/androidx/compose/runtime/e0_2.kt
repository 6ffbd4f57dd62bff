// App class: R8-merged restart lambda; kind 2 re-runs AuthLayouts.primaryButton(modifier, content).
package androidx.compose.runtime

import androidx.compose.ui.Modifier
import com.renvavik.maiot_android.ui.components.layouts.primaryButton

class e0_2(private val modifier: Modifier?, private val content: Any?, private val changed: Int, private val kind: Int) :
    (Composer, Int) -> Unit {
    /**
     * Ignores the passed int and replays the first call's changed flags.
     */
    override fun invoke(composer: Composer, ignored: Int) {
        // Setting bit 1 marks the replay as forced, so the body runs rather than skips.
        primaryButton(modifier, content as f1.q_2?, composer, d0_2.x(changed or 1))
    }
}
