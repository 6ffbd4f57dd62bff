/*
 * Supplies kotlinx.coroutines with a main dispatcher that posts work through a Handler on the main
 * Looper.
 */
package app.coroutines;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class MainDispatcherFactoryImpl implements MainDispatcherFactory {
	@Override
	public int getLoadPriority() {
		// kotlinx.coroutines uses the loaded factory with the highest priority, so 1024 outranks
		// any lower value.
		return 1024;
	}

	@Override
	public MainCoroutineDispatcher createDispatcher(List<? extends MainDispatcherFactory> allFactories) {
		return new kotlinx.coroutines.android.HandlerContext(new Handler(Looper.getMainLooper()), null);
	}

	@Override
	public String hintOnError() {
		return null;
	}
}
