/*
 * The contentDescription setter of SemanticsPropertiesKt under the name RoomQueryFunction's case 1
 * calls it by.
 */
package androidx.compose.ui.semantics

object x {
    @JvmStatic
    fun b(receiver: SemanticsPropertyReceiver, value: String) {
        receiver.contentDescription = value
    }
}
