// App classes the shared layouts (AuthLayouts) hand to Compose: merged click callbacks, slot contents and restart lambdas.
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.renvavik.maiot_android.ui.components

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.d0_2
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import com.renvavik.maiot_android.ui.components.layouts.authPanel
import com.renvavik.maiot_android.ui.components.layouts.authScreen

/** Merged no-argument callbacks; kinds 15 (clickable text) and 17 (file row) run the captured onClick. */
@Suppress("UNCHECKED_CAST")
class IndexedCallback(private val kind: Int, private val onClick: Any?) : () -> Unit {
    override fun invoke() {
        (onClick as (() -> Unit)?)?.invoke()
    }
}

/** Slot contents without a scope; kind 9 is the large-file sheet's drag handle (footerLambda). Nothing shows kind 8 (headerLambda). */
class SlotContent(private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (kind == 9) composableLambdaInstance(-1, true, @Composable { BottomSheetDefaults.DragHandle() }).invoke(composer, changed)
    }
}

/** Restart lambda; kind 1 re-runs authScreen. */
@Suppress("UNCHECKED_CAST")
class ScreenRestart(
    private val modifier: Modifier?, private val title: String?, private val selectedLanguage: String?,
    private val onLanguageSelected: ((String) -> Unit)?, private val content: f1.q_2?, private val changed: Int, private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) =
        authScreen(modifier, title, selectedLanguage, onLanguageSelected, content, composer, d0_2.x(changed or 1))
}

/** Restart lambda; kind 2 re-runs authPanel. */
class TitledContentRestart(
    private val title: String, private val subtitle: String, private val modifier: Modifier?, private val content: f1.q_2?,
    private val changed: Int, private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) = authPanel(title, subtitle, modifier, content, composer, d0_2.x(changed or 1))
}
