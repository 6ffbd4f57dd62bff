/*
 * A result callback R8 merged with others (kind picks the body). Kind 21: hands a launcher's result
 * to the callback the state currently holds (rememberLauncherForActivityResult's onResult).
 */
package common

import androidx.activity.result.ActivityResultCallback
import androidx.compose.runtime.MutableState

class StateLambda(private val kind: Int, private val state: MutableState<*>) : ActivityResultCallback<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: Any?) {
        (state.value as (Any?) -> Unit)(result)
    }
}
