// A destination's content wrapped as Compose's ComposableLambda: ContentLambda(key, block, tracked) = composableLambdaInstance(key, tracked, block).
package app.composition

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import app.navigation.NavDestinationContent

fun ContentLambda(key: Int, block: NavDestinationContent, tracked: Boolean): ComposableLambda =
    composableLambdaInstance(key, tracked, DestinationContentBridge(block))
