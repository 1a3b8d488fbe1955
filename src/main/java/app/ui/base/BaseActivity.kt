/*
 * Base activity that lets a screen's content be wrapped in a coordinator layout with a dynamic
 * title, and shares window insets with interested callbacks. After every setContentView the
 * window's content view gets an insets listener that stores the latest insets and forwards them to
 * insetsListeners. Unless the activity is a WemarkEditorActivity, the content is then moved into a
 * CoordinatorLayout inflated from wrapped_activity_content, whose DecorHelper drives the title.
 * onCreate sets up the system bars before super.onCreate and, on a fresh start, hosts
 * createFragment's fragment, which goes through setContentView and so is wrapped too.
 */
package app.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import app.dispatch.MultiActionRunnable
import arch.potato.framework.InsetsListenerRemover
import androidx.appcompat.R as AppCompatR
import com.google.android.material.appbar.AppBarLayout
import com.evradex.gsxj.R
import com.evradex.watermark.ui.editor.WemarkEditorActivity
import app.insets.ApplyInsetsCallback
import app.ui.list.OnItemClickListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import android.widget.FrameLayout
import decor.DecorHelper
import statusbar.StatusBarHelper

abstract class BaseActivity :
    AppCompatActivity(),
    OnItemClickListener {

    companion object {
        const val FLAG_NONE = 0
    }

    /**
     * Last insets received on the content root, null until the first dispatch; dispatchTouchEvent
     * reads the IME height from it and new listeners are replayed with it.
     */
    var insets: WindowInsetsCompat? = null
    /**
     * Assigned only once the wrapper is inflated, so setTitle leaves the custom title alone for
     * unwrapped screens such as the editor.
     */
    private var decorHelper: DecorHelper? = null
    var contentRoot: ViewGroup? = null
        private set
    /**
     * A set, so adding the same callback twice keeps one entry; emptied in onDestroy.
     */
    val insetsListeners = mutableSetOf<ApplyInsetsCallback>()

    /**
     * Must run after super.setContentView has attached the new content; each call installs a fresh
     * insets listener on the content view, replacing the previous one.
     */
    private fun wrapContent() {
        val group = window.decorView.findViewById<ViewGroup>(android.R.id.content)
        contentRoot = group
        // The insets are returned unconsumed, so views inside the content still receive them after
        // the callbacks run.
        ViewCompat.setOnApplyWindowInsetsListener(contentRoot!!) { _, windowInsets ->
            insets = windowInsets
            insetsListeners.forEach { it.applyWindowInsets(windowInsets) }
            windowInsets
        }

        // 检查主题是否启用 ActionBar
        if (this is WemarkEditorActivity) return
        // windowActionBar defaults to true when the theme does not set it, so such a theme also
        // throws here; the TypedArray is recycled before its value is returned.
        if (obtainStyledAttributes(
                AppCompatR.styleable.AppCompatTheme
            ).run {
                getBoolean(
                    AppCompatR.styleable.AppCompatTheme_windowActionBar,
                    true
                )
                    .let {
                        recycle()
                        it
                    }
            }
        ) {
            // 开启了 ActionBar 的情况下，不允许自定义 AppBar
            throw IllegalStateException("不支持主题启用 ActionBar 的场景下注入自定义 AppBar, 会导致 AppCompat 库内部错误")
        }

        // 将 content 包裹一层，之后 title 可以动态更改
        val decorViewGroup = contentRoot!!
        // The content's original parent hosts the wrapper: inflating with a root and no attach
        // flag attaches the inflated layout to it as its last child.
        val rootViewGroup = decorViewGroup.parent as ViewGroup
        layoutInflater.inflate(
            R.layout.wrapped_activity_content,
            rootViewGroup
        )
        // 取出刚插入的 CoordinatorLayout
        val rootView = rootViewGroup.children.last() as CoordinatorLayout
        // Relies on the wrapper layout having a CoordinatorLayout at its root and being the child
        // just appended above.
        decorHelper = DecorHelper(this, rootView)
        // 给 decorView 附加上 decorHelper，这样子可以随时获取
        window.decorView.setTag(R.id.tag_decor_helper, decorHelper)
        // 将 content 从最初 window 中附加的 rootViewGroup 中分离出来，并且塞给 rootView
        val layoutParams = CoordinatorLayout.LayoutParams(contentRoot!!.layoutParams).apply {
            // This behavior lays the content out below an AppBarLayout in the coordinator and lets
            // it scroll with it.
            behavior = AppBarLayout.ScrollingViewBehavior()
        }
        // A view can have only one parent, so it is detached before being added; index 0 places it
        // beneath the coordinator's other children.
        rootViewGroup.removeView(contentRoot)
        rootView.addView(contentRoot, 0, layoutParams)
    }

    /**
     * Called from onCreate before super.onCreate.
     */
    protected open fun setupSystemBars() {
        StatusBarHelper.setup(this, null, 3)
    }

    /** The screen's fragment, hosted in the content with the intent's extras as its arguments. */
    open fun createFragment(): Fragment? = null

    /**
     * No-op when createFragment returns null; commitNow attaches the fragment synchronously so it
     * exists before onCreate returns.
     */
    private fun hostFragment() {
        val fragment = createFragment() ?: return
        fragment.arguments = intent.extras
        setContentView(FrameLayout(this).apply { id = R.id.fl_fragment_container })
        supportFragmentManager.beginTransaction().replace(R.id.fl_fragment_container, fragment).commitNow()
    }

    /**
     * Whether the screen draws behind the system bars (it sets that up in setupSystemBars).
     */
    open val supportsEdgeToEdge: Boolean
        get() = false

    /**
     * The IME height is 0 when no insets have arrived yet, so the check below is skipped until
     * then.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // 8: 输入法 (IME) 的 insets 类型
        val imeInsets = insets?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
        if (
            ev != null && ev.action == MotionEvent.ACTION_DOWN && imeInsets > 0
        ) {
            val focused = contentRoot?.findFocus()
            if (focused is EditText) {
                // 输入法弹出时，检查是否点击在当前焦点 EditText 之外
                val et: EditText = focused
                // Inclusive bounds check in screen coordinates: an EditText at x=100 with width
                // 200 counts touches from rawX 100 to 300.
                if (
                    (IntArray(2).run {
                        et.getLocationOnScreen(this)
                        this[0]
                    }) <= ev.rawX.toInt() &&
                    (IntArray(2).run {
                        et.getLocationOnScreen(this)
                        this[0]
                    } + et.width) >= ev.rawX.toInt() &&
                    (IntArray(2).run {
                        et.getLocationOnScreen(this)
                        this[1]
                    }) <= ev.rawY.toInt() &&
                    (IntArray(2).run {
                        et.getLocationOnScreen(this)
                        this[1]
                    } + et.height) >= ev.rawY.toInt()
                ) {
                    // Touched inside the EditText
                    return super.dispatchTouchEvent(ev)
                }
                // Touch outside the focused field while the IME shows: a MultiActionRunnable is
                // posted on the field after 100 ms, and the event is still dispatched normally
                // below.
                et.postDelayed(
                    MultiActionRunnable(
                        this,
                        15,
                        et
                    ),
                    100.toLong()
                )
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    @CallSuper
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every fragment known to the support fragment manager receives the result, whatever its
        // request code.
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the bars are configured before the window's decor is set
        // up.
        setupSystemBars()
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores its fragments itself, so hosting again would
        // add a duplicate.
        if (savedInstanceState == null) hostFragment()
    }

    @CallSuper
    override fun onDestroy() {
        insetsListeners.clear()
        super.onDestroy()
    }

    /**
     * 绑定 View
     */
    @CallSuper
    override fun onItemClick(position: Int, view: View, data: Any?) {
    }

    /**
     * The listener is replayed with the current insets at once, and InsetsListenerRemover is
     * observed on the sender's lifecycle.
     */
    fun addOnApplyWindowInsetsOnContentListener(sender: LifecycleOwner, listener: ApplyInsetsCallback) {
        insetsListeners.add(listener)
        insets?.let { listener.applyWindowInsets(it) }
        sender.lifecycle.addObserver(InsetsListenerRemover(this, listener))
    }

    /**
     * Every overload re-runs wrapContent after the superclass has set the content.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        wrapContent()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        wrapContent()
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        wrapContent()
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // 设置 title
        decorHelper?.apply {
            // A null or empty title hides the view and leaves its old text in place; only a
            // non-empty title replaces the text.
            val hasTitle = !title.isNullOrEmpty()
            titleView.visibility = if (hasTitle) View.VISIBLE else View.GONE
            if (hasTitle) {
                titleView.text = title
            }
        }
    }
}
