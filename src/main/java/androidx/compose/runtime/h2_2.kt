package androidx.compose.runtime

/**
 * An app Function1 lambda group R8 merged (kind picks the body). As the speech manager's error
 * callback it passes the message on to the function it captured.
 */
class h2_2(@JvmField val kind: Int, @JvmField val captured: Any?) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?) {
        // Kind 10 is a tap handler: it moves focus to the captured FocusRequester.
        if (kind == 10) (captured as androidx.compose.ui.focus.FocusRequester).requestFocus() else
        (captured as? (Any?) -> Unit)?.invoke(p)
    }
}
