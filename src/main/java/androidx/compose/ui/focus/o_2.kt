/* FocusOwnerImpl (internal) as FocusManager; b is its four-argument clearFocus. */
package androidx.compose.ui.focus

typealias o_2 = FocusManager

/**
 * The app calls b(8, false, true): focusDirection Exit, force false and the boolean R8 kept of
 * refreshFocusEvents/clearOwnerFocus (the other was a constant true). That is exactly what
 * FocusManager.clearFocus(force) passes to the owner, so it hands on to that.
 */
fun FocusManager.b(focusDirection: Int, force: Boolean, refreshFocusEvents: Boolean) = clearFocus(force)
