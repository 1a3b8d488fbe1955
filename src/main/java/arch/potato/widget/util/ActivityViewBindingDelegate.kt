/*
 * Builds an activity's view binding from the first child of its content frame on first read, then
 * returns that same binding for the delegate's lifetime, so the first read must come after
 * setContentView.
 */
package arch.potato.widget.util

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ActivityViewBindingDelegate<T : ViewBinding>(
        val viewBindingFactory: (View) -> T
) : ReadOnlyProperty<AppCompatActivity, T> {

    private var binding: T? = null

    override operator fun getValue(
            thisRef: AppCompatActivity,
            property: KProperty<*>
    ): T {
        val b = binding

        if (b != null) {
            return b
        }

        // getChildAt returns null while the content frame is still empty, which becomes the
        // exception below.
        val contentView = thisRef.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
                ?: throw IllegalStateException("Should not attempt to get bindings when the Activity's view is null.")

        return viewBindingFactory(contentView).also { this.binding = it }
    }
}
