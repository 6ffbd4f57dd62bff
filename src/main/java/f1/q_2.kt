// androidx.compose.runtime.internal.ComposableLambda(Impl) under its obfuscated name: the type, and q_2(key, block, tracked) = composableLambdaInstance.
package f1

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

typealias q_2 = ComposableLambda

fun q_2(key: Int, block: Any, tracked: Boolean): ComposableLambda = composableLambdaInstance(key, tracked, block)
