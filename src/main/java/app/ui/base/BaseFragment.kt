/*
 * Base fragment that inflates getLayoutResId's layout and hands the view to onInitView. On attach
 * it merges the host activity's intent extras into its arguments. It tracks whether it is visible
 * to the user by combining resume and pause, hidden state and the deprecated user-visible hint,
 * all routed through updateVisibility, which fires visibilityListeners only on a real transition.
 * Hidden and hint changes are also pushed to its BaseFragment children. Its lifecycle overrides
 * are final, so subclasses hook in through the abstract methods and the listeners.
 */
package app.ui.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.evradex.gsxj.R
import app.ui.list.OnItemClickListener
import java.util.ArrayList

abstract class BaseFragment : Fragment(), OnItemClickListener {

    init {
        // Set at construction so onAttach always has a bundle to merge extras into; a bundle
        // assigned later replaces this one.
        arguments = Bundle()
    }

    // BEGIN: flag
    private var userVisible = false
    // END: flag

    // BEGIN: 监听器
    val visibilityListeners = ArrayList<() -> Unit>()
    // END: 监听器

    // BEGIN: ViewCreate 时的回调
    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    protected abstract fun onInitView(view: View)
    // END: ViewCreate 时的回调

    override fun onItemClick(position: Int, view: View, data: Any?) {
        // 自己不处理
    }

    // BEGIN: 生命周期 Callback

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        // 将 Activity 的 Intent extras 合并进 Arguments
        arguments?.let {
            if (context is Activity) {
                // putAll overwrites argument keys that share a name with an intent extra.
                if (context.intent.extras != null) {
                    it.putAll(context.intent.extras!!)
                }
            }
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached here; the fragment manager adds the view to the container.
        return inflater.inflate(getLayoutResId(), container, false)
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        visibilityListeners.clear()
    }

    final override fun onHiddenChanged(hidden: Boolean) {
        updateVisibility(!hidden)
        // Only while attached, the new state is pushed to this fragment's BaseFragment children
        // through its child fragment manager.
        host?.run {
            for (fragment in childFragmentManager.fragments) {
                if (fragment is BaseFragment) {
                    fragment.updateVisibility(!hidden)
                }
            }
        }
    }

    final override fun onPause() {
        super.onPause()
        updateVisibility(false)
    }

    final override fun onResume() {
        super.onResume()
        updateVisibility(true)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity.let {
            // Falls back to the view's root when the fragment has no activity; onInitView runs on
            // every view creation.
            val decorView = it?.window?.decorView ?: view.rootView
            val decorHelper = decorView.getTag(R.id.tag_decor_helper)
            // 不使用
            onInitView(view)
        }
    }

    @Suppress("DEPRECATION")
    final override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        updateVisibility(isVisibleToUser)
        host?.run {
            for (fragment in childFragmentManager.fragments) {
                if (fragment is BaseFragment) {
                    fragment.updateVisibility(isVisibleToUser)
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    fun updateVisibility(visible: Boolean) {
        visible.let {
            if (view == null) {
                // View 还没有创建
                return
            }
            // Ignored before the view exists, and when the state is unchanged, for example resume
            // after resume.
            if (userVisible == it) {
                // 状态没有改变，不处理
                return
            }
            if (it) {
                // 只有未隐藏且 userVisibleHint 为 true 时才回调
                if (!isHidden && userVisibleHint) {
                    userVisible = true
                    visibilityListeners.forEach { it() }
                }
            } else {
                userVisible = false
                visibilityListeners.forEach { it() }
            }
        }
    }
}
