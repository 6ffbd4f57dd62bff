// A destination's content wrapped as Compose's ComposableLambda: ContentLambda(key, block, tracked) = composableLambdaInstance(key, tracked, block).
package app.composition

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

fun ContentLambda(key: Int, block: Any, tracked: Boolean): ComposableLambda = composableLambdaInstance(key, tracked, block)
