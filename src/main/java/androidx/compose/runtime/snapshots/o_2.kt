/*
 * App class parked under a Compose name: the result callback handed to a recorder view model's
 * updateState/handleFile, which passes the produced detail id on to onResult.
 */
package androidx.compose.runtime.snapshots

class o_2(private val onResult: (Any?) -> Any?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? = onResult(result)
}
