// kotlinx.coroutines.CoroutineScope under its obfuscated name.
package kotlinx.coroutines

typealias w_2 = CoroutineScope
