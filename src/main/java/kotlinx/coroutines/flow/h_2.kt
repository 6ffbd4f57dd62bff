// kotlinx.coroutines.flow.FlowCollector under its obfuscated name.
package kotlinx.coroutines.flow

typealias h_2<T> = FlowCollector<T>
