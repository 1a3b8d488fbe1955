package view.extensions

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

// Yields the view itself, then all of its descendants when it is a ViewGroup
fun allViews(view: View): Sequence<View> = sequence {
    // The root comes first, so the sequence is never empty.
    yield(view)

    if (view is ViewGroup) {
        yieldAll(view.descendants)
    }
}
