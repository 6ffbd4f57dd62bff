/* kotlinx.coroutines' IO dispatcher under the name the app's start code uses. */
package scheduling;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class IoScheduler {
    private IoScheduler() {
    }

    public static final CoroutineDispatcher instance = Dispatchers.getIO();
}
