/*
 * Pairs an activity with its wrapping CoordinatorLayout and finds the title view once, at
 * construction.
 */
package decor

import android.app.Activity
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.evradex.gsxj.R

/** The title bar of an activity's wrapped content (R.layout.wrapped_activity_content). */
class DecorHelper(val activity: Activity, val rootView: CoordinatorLayout) {
    /**
     * A missing tv_decor_title makes construction throw, since the property is non-null.
     */
    val titleView: TextView = rootView.findViewById(R.id.tv_decor_title)
}
