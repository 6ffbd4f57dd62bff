// The error a_2 kind 2 throws for what it is handed: a Throwable as it is, anything else as an IllegalStateException carrying its text.
package errors

object ErrorWrapper {
    @JvmStatic
    fun wrap(cause: Any?): Throwable = cause as? Throwable ?: IllegalStateException(cause.toString())
}
