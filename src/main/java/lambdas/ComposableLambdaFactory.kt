/*
 * rememberComposableLambda under the name ui.components.ComposeLambda calls it by (the same as
 * ComposableLambdas.rememberLambda); ComposableBody is the (composer, changed) content a detail row
 * takes.
 */
package lambdas

import androidx.compose.runtime.Composer

object ComposableLambdaFactory {
    @JvmStatic
    fun rememberLambda(key: Int, block: Any, composer: Composer) = ComposableLambdas.rememberLambda(key, block, composer)
}

typealias ComposableBody = Function2<*, *, *>
