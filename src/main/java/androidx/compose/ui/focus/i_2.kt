/* FocusManager. */
package androidx.compose.ui.focus

/**
 * An alias, not a subtype: any FocusManager can be passed here.
 */
typealias i_2 = FocusManager
