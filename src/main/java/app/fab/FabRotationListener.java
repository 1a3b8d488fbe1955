package app.fab;

import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButtonImpl;

/**
 * Listener that reacts to rotation changes of the button.
 */
public final class FabRotationListener implements ViewTreeObserver.OnPreDrawListener {

    public final FloatingActionButtonImpl fab;

    public FabRotationListener(FloatingActionButtonImpl impl) { fab = impl; }

    @Override
    public final boolean onPreDraw() {
        var rotation = fab.q.getRotation();

        // Only react when the rotation changed since the last check
        if (fab.j != rotation) {
            fab.j = rotation;
            fab.m();
        }
        // Returning true lets the pending draw go ahead, so this listener never cancels drawing.
        return true;
    }
}
