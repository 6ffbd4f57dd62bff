/*
 * Pairs a plain onResult sink with awaitNext, a suspending nullable-value getter.
 */
package app.ui.lambda

interface SuspendCallback {
    fun onResult(result: Any?)

    suspend fun awaitNext(): Any?
}
