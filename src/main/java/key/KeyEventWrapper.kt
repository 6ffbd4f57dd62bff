/*
 * Wraps an Android key event in Compose's KeyEvent, the type KeyInputNode's handlers take.
 */
package key

object KeyEventWrapper {
    @JvmStatic
    fun box(keyEvent: android.view.KeyEvent): Any = androidx.compose.ui.input.key.KeyEvent(keyEvent)
}
