/*
 * Mirrors an owner's start and stop events into the boolean f field of a SavedStateRegistry.
 * ON_START sets it, ON_STOP clears it, and every other lifecycle event leaves it unchanged. The
 * observer only sees events once it has been added to a lifecycle.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

public final class StartStopObserver implements LifecycleEventObserver {
    /**
     * Registry whose f field this observer writes; it is fixed at construction.
     */
    public final SavedStateRegistry registry;

    public StartStopObserver(SavedStateRegistry registry) {
        this.registry = registry;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Copied into a local so both branches write the same registry.
        SavedStateRegistry registry = this.registry;
        // The registry's flag is on while the owner is started, off once it stops
        if (event == Lifecycle.Event.ON_START) {
            registry.f = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            registry.f = false;
        }
    }
}
