/* FocusRequester's static form as the compiled callers use it: b(r) = r.requestFocus() (its $default form). */
package androidx.compose.ui.focus

object u_2 {
    @JvmStatic
    fun b(requester: FocusRequester) {
        requester.requestFocus()
    }
}
