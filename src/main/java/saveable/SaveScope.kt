package saveable

/** The scope a Saver saves in (RecorderLambdas kind 27). */
typealias SaveScope = androidx.compose.runtime.saveable.SaverScope

/** The saveable-state holder RecorderLambdas kind 18 saves. */
typealias SavedStateStore = holder.ComposableHolder
