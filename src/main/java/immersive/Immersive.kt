/*
 * Defers edge-to-edge layout by posting it to a view's message queue.
 */
package immersive

import android.app.Activity
import android.view.View
import androidx.core.view.WindowCompat

/**
 * Lays the activity out behind the system bars again (edge to edge), posted on [anchor] or, when
 * it is null, on the window's decor view, so it runs after the current layout pass.
 */
fun Activity.asyncImmersive(anchor: View?) {
    // An activity without a window posts nothing.
    val window = window ?: return
    (anchor ?: window.decorView).post {
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }
}
