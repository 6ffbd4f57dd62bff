/*
 * Declares an interface extending x that adds getSavedStateRegistry, returning a ManagerResult.
 */
package app.savestate;

import androidx.lifecycle.x;

public interface SavedStateOwner extends x {
	ManagerResult getSavedStateRegistry();
}
