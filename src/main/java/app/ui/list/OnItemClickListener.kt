/*
 * position is the row's adapter position, view is the clicked view, and data is the row's bound
 * item, which may be null.
 */
package app.ui.list

import android.view.View
import androidx.lifecycle.LifecycleOwner

/**
 * Hears the clicks of a list's rows. The adapter lets go of its list and of this listener when
 * the listener's lifecycle is destroyed.
 */
interface OnItemClickListener : LifecycleOwner {
    fun onItemClick(position: Int, view: View, data: Any?)
}
