/*
 * Entry points for delegated binding properties such as by viewBinding(SomeBinding::bind). The
 * fragment variant passes the fragment itself, so the delegate can follow its view lifecycle.
 */
package arch.potato.widget.util

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

fun <T : ViewBinding> AppCompatActivity.viewBinding(
        viewBindingFactory: (View) -> T
) = ActivityViewBindingDelegate(viewBindingFactory)

fun <T : ViewBinding> Fragment.viewBinding(
        viewBindingFactory: (View) -> T
) = FragmentViewBindingDelegate(
        this,
        viewBindingFactory
)
