/*
 * Declares an interface extending x that adds getSavedStateRegistry, returning a ManagerResult.
 */
package app.savestate;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

public interface SavedStateOwner extends LifecycleOwner {
	SavedStateRegistry getSavedStateRegistry();
}
