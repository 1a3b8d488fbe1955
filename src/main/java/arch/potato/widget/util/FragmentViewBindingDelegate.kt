/*
 * Provides a fragment's view binding, rebuilt from the fragment's current view when needed. While
 * the fragment exists, a lifecycle observer watches the view lifecycle owner and discards the
 * cached binding once the view is destroyed, so an old view hierarchy is not held. Reads are valid
 * only between onCreateView and onDestroyView.
 */
package arch.potato.widget.util

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewBindingDelegate<T : ViewBinding>(
        fragment: Fragment,
        val viewBindingFactory: (View) -> T
) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // drops the cached binding once the fragment's view is destroyed
            val viewLifecycleOwnerObserver = Observer<LifecycleOwner?> { viewLifecycleOwner ->
                if (viewLifecycleOwner==null) {
                    binding = null
                }
            }

            override fun onCreate(owner: LifecycleOwner) {
                // The forever-observer is attached here and detached in onDestroy, so it does not
                // outlive the fragment.
                fragment.viewLifecycleOwnerLiveData.observeForever(viewLifecycleOwnerObserver)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                fragment.viewLifecycleOwnerLiveData.removeObserver(viewLifecycleOwnerObserver)
            }

            override fun onPause(owner: LifecycleOwner) {
            }

            override fun onResume(owner: LifecycleOwner) {
            }

            override fun onStart(owner: LifecycleOwner) {
            }

            override fun onStop(owner: LifecycleOwner) {
            }
        })
    }

    override operator fun getValue(
            thisRef: Fragment,
            property: KProperty<*>
    ): T {
        val b = binding

        // The root check also forces a rebuild when the fragment already has a new view but the
        // old binding has not been cleared yet.
        if ((b!=null) && (b.root == thisRef.view)) {
            return b
        }

        val contentView = thisRef.view
                ?: throw IllegalStateException("Should not attempt to get bindings when the Fragment's view is null.")

        return viewBindingFactory(contentView).also { this.binding = it }
    }
}
