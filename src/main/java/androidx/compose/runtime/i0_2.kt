// App class: R8-merged no-argument lambdas, the kind picks the body. Kind 24: the record detail's thumbnail callback, which no route serves (does nothing).
package androidx.compose.runtime

class i0_2(private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            24 -> Unit
            else -> Unit
        }
    }
}
