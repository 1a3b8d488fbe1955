/*
 * Lifecycle owner that also exposes a SavedStateRegistry through getSavedStateOwner.
 */
package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

public interface SavedStateOwnerHolder extends LifecycleOwner {
    SavedStateRegistry getSavedStateOwner();
}
