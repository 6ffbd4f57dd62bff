/*
 * Below API 28, passes coroutine exceptions to the pre-handler returned by Thread's
 * getUncaughtExceptionPreHandler. The method is found by reflection and cached after the first
 * lookup. On API 28 and above handleException does nothing.
 */
package app.coroutines;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.s_2;

public final class PreHandlerExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
	/**
	 * Holding this means no lookup has run yet. Afterwards it holds the Method, or null when none
	 * is available. Because the field is volatile, the cached value is seen by all threads, though
	 * two threads may both do the lookup first.
	 */
	private volatile Object _preHandler = this;

	public PreHandlerExceptionHandler() {
		super(s_2.a);
	}

	@Override
	public void handleException(CoroutineContext context, Throwable throwable) {
		Thread.UncaughtExceptionHandler handler;
		if(Build.VERSION.SDK_INT >= 28) {
			return;
		}
		Object preHandler = this._preHandler;
		Method method;
		if(preHandler != this) {
			method = (Method) preHandler;
		}
		else {
			// Looks up the platform pre-handler once and caches the result
			try {
				method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
				// The method is invoked with a null receiver, so one that is not public and static
				// counts as unavailable.
				if(!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
					method = null;
				}
			}
			catch(Throwable ignored) {
				method = null;
			}

			this._preHandler = method;
		}

		Object result;
		if(method != null) {
			try {
				result = method.invoke(null);
			}
			catch(IllegalAccessException | InvocationTargetException thrown) {
				throw rethrow(thrown);
			}
		}
		else {
			result = null;
		}

		// A null or non-handler return leaves the exception unforwarded.
		if(result instanceof Thread.UncaughtExceptionHandler) {
			handler = (Thread.UncaughtExceptionHandler) result;
		}
		else {
			handler = null;
		}

		if(handler != null) {
			handler.uncaughtException(Thread.currentThread(), throwable);
		}
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
