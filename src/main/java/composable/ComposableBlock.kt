/* A list item's content wrapped as Compose's ComposableLambda: ComposableBlock(key, block, tracked) = composableLambdaInstance(key, tracked, block). */
package composable

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

fun ComposableBlock(key: Int, block: Any, tracked: Boolean): ComposableLambda = composableLambdaInstance(key, tracked, block)
