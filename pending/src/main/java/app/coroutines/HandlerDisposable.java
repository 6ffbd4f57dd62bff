// HandlerDisposable.java waits whole: HandlerMainDispatcher is kotlinx-coroutines-android's HandlerContext (the app uses the real one), whose handler is private.
/*
 * Cancels a task posted to the dispatcher's Handler: dispose() removes any still-pending post of
 * that task and has no effect once it has run.
 */
package app.coroutines;

import kotlinx.coroutines.m0_2;
import kotlinx.coroutines.z1_2;

public final class HandlerDisposable implements m0_2 {
	public final HandlerMainDispatcher dispatcher;
	public final z1_2 task;

	public HandlerDisposable(HandlerMainDispatcher dispatcher, z1_2 task) {
		this.dispatcher = dispatcher;
		this.task = task;
	}

	@Override
	public final void dispose() {
		this.dispatcher.handler.removeCallbacks(this.task);
	}
}
