// App class: R8-merged no-argument lambda; kind 1 is AuthLayouts.Checkbox's toggle, onCheckedChange(!checked).
package androidx.room.coroutines

@Suppress("UNCHECKED_CAST")
class e_2(private val kind: Int, private val callback: Any?, private val checked: Boolean) : () -> Unit {
    override fun invoke() {
        (callback as (Boolean) -> Unit).invoke(!checked)
    }
}
