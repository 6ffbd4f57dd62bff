/*
 * Ties a setup and teardown pair to the start and stop transitions of a lifecycle. Each start
 * stores whatever the factory returns for the same owner state, and each stop disables and clears
 * it. Because the holder is a shared reference cell, any code that also holds it sees the current
 * disposer.
 */
package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import androidx.lifecycle.compose.LifecycleStartStopEffectScope as ContentState
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult as HostDisposer

/**
 * Bridges Compose host setup/teardown to an Android Lifecycle.
 *
 * `ON_START` runs the [factory] to produce a [HostDisposer] which is stored in [holder];
 * `ON_STOP` calls [HostDisposer.runStopOrDisposeEffect] on it and nulls the slot.
 *
 * @property owner The state passed into [factory] on `ON_START`.
 * @property holder A mutable carrier cell holding the created disposer.
 * @property factory Setup routine; returns the disposer to register, or null.
 */
class ComposeLifecycleObserver(
    val owner: ContentState,
    val holder: Ref.ObjectRef<HostDisposer?>,
    val factory: Function1<ContentState, HostDisposer?>,
) : LifecycleEventObserver {
    /**
     * Dispatches lifecycle events to host setup (on start) or teardown (on stop).
     *
     * @param source The lifecycle owner that emitted the event.
     * @param event  Transition fired by the lifecycle owner.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // A null return from the factory leaves the slot empty, so the next stop does nothing.
            Lifecycle.Event.ON_START -> holder.element = factory(owner)
            Lifecycle.Event.ON_STOP -> {
                // The safe call skips disabling when the factory returned null or no start was
                // seen. Clearing the slot afterwards means a repeated stop cannot disable the same
                // disposer twice.
                holder.element?.runStopOrDisposeEffect()
                holder.element = null
            }
            else -> Unit
        }
    }
}
