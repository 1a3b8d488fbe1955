/*
 * Applies the system bar insets as padding to the activity's root layout.
 */
package callback

import android.app.Activity
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import app.insets.ApplyInsetsCallback

/**
 * Kind 2: pads the screen's content view by the system bar insets (edge-to-edge screens).
 */
class ScreenCallback(val kind: Int, private val activity: Activity) : ApplyInsetsCallback {
    override fun applyWindowInsets(insets: WindowInsetsCompat) {
        // The first child of the content frame is the layout given to setContentView; before there
        // is one, nothing happens.
        val root = activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) ?: return
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Overwrites any padding the layout had.
        root.setPadding(bars.left, bars.top, bars.right, bars.bottom)
    }
}
