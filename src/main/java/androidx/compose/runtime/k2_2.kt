/*
 * The config download card's retry (ComposeLambdaWrapper kind 0 builds kind 3): downloads the
 * card's model files again through ModelManager, in the card's coroutine scope.
 */
package androidx.compose.runtime

import com.renvavik.maiot_android.data.manager.ModelManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class k2_2(@JvmField val kind: Int, @JvmField val scope: Any?, @JvmField val files: Any?) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (scope as CoroutineScope).launch { ModelManager.download(files as List<String>) }
    }
}
