// p1_2.kt waits whole: the menu items it adds are foundation's private context-menu lambdas (the label k0_2 and the Cut/Copy/Paste/Select-all actions l1_2-o1_2), which the first commit does not hold, and each enabled flag reads TextFieldSelectionManager's private editable$delegate, visualTransformation or clipboard (AndroidClipboardManager's private _clipboardManager).
/*
 * Fills a text context menu: each call adds Cut, Copy, Paste and Select All items to the given
 * menu. Each item gets an enabled flag computed from the manager's current selection, its k flag
 * and the clipboard, and an action object that holds both the menu state and the manager.
 */
package androidx.compose.foundation.text.selection

import androidx.compose.foundation.contextmenu.n_2
import androidx.compose.foundation.contextmenu.s_2
import androidx.compose.foundation.text.e3_2
import androidx.compose.foundation.text.k0_2
import androidx.compose.runtime.l3_2
import androidx.compose.ui.platform.i2_2
import textrange.PackedRange

class p1_2(
    private val contextMenuState: s_2,
    private val contextMenuBuilder: g1_2,
) : (n_2) -> Unit {
    override operator fun invoke(menu: n_2) {
        val manager = contextMenuBuilder
        // Cut and Copy are disabled when manager.f is a u_2, and both also need a non-collapsed
        // selection. Cut additionally requires the k flag.
        val copyBlocked = manager.f is androidx.compose.ui.text.input.u_2
        val collapsed = PackedRange.isCollapsed(manager.l().b)
        n_2.b(
            menu,
            k0_2(e3_2.Cut),
            !collapsed && (contextMenuBuilder.k as l3_2).value as Boolean && !copyBlocked,
            l1_2(contextMenuState, contextMenuBuilder)
        )
        n_2.b(menu, k0_2(e3_2.Copy), !collapsed && !copyBlocked, m1_2(contextMenuState, contextMenuBuilder))
        // 仅在可编辑且剪贴板内容为文本时允许粘贴
        val canPaste = if ((contextMenuBuilder.k as l3_2).value as Boolean) {
            val clipboard: i2_2? = contextMenuBuilder.g
            if (clipboard != null) {
                // A clipboard with no primary clip description counts as not pasteable.
                val description = (clipboard as androidx.compose.ui.platform.i_2).a.primaryClipDescription
                description?.hasMimeType("text/*") ?: false
            } else {
                false
            }
        } else {
            false
        }
        n_2.b(menu, k0_2(e3_2.Paste), canPaste, n1_2(contextMenuState, contextMenuBuilder))
        // Select All is enabled unless the selection's length already equals the text length, so
        // a selection covering all of a five-character text disables it.
        n_2.b(
            menu,
            k0_2(e3_2.SelectAll),
            PackedRange.max(contextMenuBuilder.l().b) - PackedRange.min(contextMenuBuilder.l().b) != contextMenuBuilder.l().a.b.length,
            o1_2(contextMenuState, contextMenuBuilder)
        )
    }
}
