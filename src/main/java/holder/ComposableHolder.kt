/*
 * A saveable-state holder: the saved states per key, and the registries of the keys now shown.
 * RecorderLambdas kind 18 saves it to a map; ProductRecorderMapper's default kind restores it from
 * that map.
 */
package holder

import androidx.compose.runtime.saveable.SaveableStateRegistry

@Suppress("UNCHECKED_CAST")
class ComposableHolder(saved: Map<*, *>) {
    val savedStates: MutableMap<Any, Map<String, List<Any?>>> = (saved as Map<Any, Map<String, List<Any?>>>).toMutableMap()
    val registries: MutableMap<Any, SaveableStateRegistry> = mutableMapOf()
}
