/*
 * Themed context for dialogs that also acts as the lifecycle owner of the activity it wraps.
 */
package app.dialog

import android.content.res.Resources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class DialogContext(activity: FragmentActivity, theme: Resources.Theme) : ContextThemeWrapper(
    activity, theme
), LifecycleOwner {
    /**
     * The cast works because the FragmentActivity passed in becomes the baseContext, and it is a
     * LifecycleOwner.
     */
    override val lifecycle: Lifecycle
        get() = (baseContext as LifecycleOwner).lifecycle
}
