/*
 * A list item's content wrapped as Compose's ComposableLambda: ComposableBlock(key, block, tracked) =
 * composableLambdaInstance(key, tracked, block). A block that already is one (a composable lambda the
 * compiler made) is handed back as it is: wrapped again, Compose's cast of its block to the item's
 * function type fails Kotlin's arity check.
 */
package composable

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

fun ComposableBlock(key: Int, block: Any, tracked: Boolean): ComposableLambda =
    block as? ComposableLambda ?: composableLambdaInstance(key, tracked, block)
