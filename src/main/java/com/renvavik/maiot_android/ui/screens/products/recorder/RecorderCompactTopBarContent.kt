/*
 * Supplies the top bar's action content: three click handlers are built, stored through the
 * composer and handed with showBack, showActions and onBack to TopBarActions. Each handler is
 * rebuilt only when its checks report true or the stored value is the m_2.a marker. The scope
 * argument is never read.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.M
import androidx.compose.runtime.P
import androidx.compose.runtime.S
import androidx.compose.runtime.h
import androidx.compose.runtime.j0
import com.renvavik.maiot_android.ui.components.ActionLambda
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BaseRecorderViewModel

internal class RecorderCompactTopBarContent(
    private val showBack: Boolean,
    private val showActions: Boolean,
    private val onBack: () -> Unit,
    private val viewModel: BaseRecorderViewModel,
    private val context: Context,
    private val menuState: MutableState<Boolean>,
    private val sheetState: MutableState<ConfirmDialogConfig?>,
    private val heightState: androidx.compose.runtime.n1_2,
    private val dialogState: MutableState<Pair<String, String>?>,
) : (androidx.compose.foundation.layout.i2_2, Composer, Int) -> Unit {
    override fun invoke(scope: androidx.compose.foundation.layout.i2_2, composerArg: Composer, changed: Int) {
        val composer = composerArg as androidx.compose.runtime.u_2
        // Worked values: changed 16 passes 0 and false, changed 17 passes 1 and true; when P
        // returns false the else branch calls S and no handler is built.
        if (composer.P(changed and 1, (changed and 17) != 16)) {
            val empty = androidx.compose.runtime.m_2.a
            val menuChanged = composer.h(viewModel)
            var onMenu: Any? = composer.M()
            if (menuChanged || onMenu === empty) {
                onMenu = RecorderStateActions(viewModel, menuState, 2)
                composer.j0(onMenu)
            }
            // The second and third handlers each depend on both the context check and the
            // viewModel check.
            val shareChanged = composer.h(context) or composer.h(viewModel)
            var onShare: Any? = composer.M()
            if (shareChanged || onShare === empty) {
                onShare = ContextActions(context, viewModel, sheetState, 2)
                composer.j0(onShare)
            }
            val refreshChanged = composer.h(context) or composer.h(viewModel)
            var onRefresh: Any? = composer.M()
            if (refreshChanged || onRefresh === empty) {
                // ActionLambda receives the height, sheet and dialog state holders along with
                // context and viewModel.
                val action = ActionLambda(context, heightState, viewModel, sheetState, dialogState)
                composer.j0(action)
                onRefresh = action
            }
            TopBarActions(
                showBack, showActions, onBack,
                onMenu as () -> Unit, onShare as () -> Unit, onRefresh as () -> Unit, composer, 0,
            )
        } else {
            composer.S()
        }
    }
}
