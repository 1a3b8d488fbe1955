/*
 * Hosts a dialog as a Fragment whose view is built from a DialogBox, not a Fragment-managed
 * window. showDialog looks for a started FragmentActivity and commits the fragment, posting the
 * commit to the main thread when called elsewhere. onCreateView then builds the box, inflates
 * dialogLayoutId into it, binds the DialogContentHolder and shows it: in mode 0 inside a shared
 * overlay on the activity's decor view, returned as the fragment's view; in mode 1 inside a
 * FullScreenDialog, with no fragment view. Back presses go through an activity-level callback into
 * dismissWithAnimation. dismissDialog detaches the view and removes the fragment. No state is kept
 * across recreation.
 */
package app.dialog3

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.EditText
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.evradex.gsxj.R

import java.lang.ref.WeakReference

import app.dialog.DialogContext
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.dispatch.MultiActionRunnable
import app.log.Logger
import appcontext.AppContextHolder
import mainthread.MainThread
import app.ui.dialog.FrameDialogLayout
import fullscreendialog.FullScreenDialog

/**
 * 基础Dialog类，可以通过调用[showDialog]显示，通过调用[dismissWithAnimation]来关闭dialog。
 * 关闭时会调用[onDismissed]。
 * 默认的容器是[FrameDialogLayout]。
 * 使用[dialogContext]获取dialog的Context。
 * 使用[dialogLayoutId]来初始化布局。
 * 使用[createInterface]来绑定dialog的接口。
 * 使用[onViewCreated]来初始化dialog的内容。
 */
abstract class BaseDialog(private var dialogLayoutId: Int = 0) : Fragment() {

    /**
     * 是否在点击外部区域时取消dialog
     */
    @JvmField
    var canceledOnTouchOutside = true

    /**
     * 是否在dialog外部区域点击事件会穿透
     */
    @JvmField
    var touchThrough = false

    /**
     * 显示动画
     */
    @JvmField
    var enterAnimation: Animation? = null

    /**
     * 退场动画
     */
    @JvmField
    var exitAnimation: Animation? = null

    /**
     * dialog的显示回调
     */
    @JvmField
    var showCallback: DialogContentHolder.DialogShowListener? = null

    /**
     * dialog的关闭回调
     */
    @JvmField
    var dismissCallback: DialogContentHolder.DialogShowListener? = null

    /**
     * dialog背景
     */
    @JvmField
    var backgroundColor = 0

    /**
     * 是否显示中
     */
    var isShowing = false
        /**
         * Written only in this class: onShown sets it and dismissWithAnimation clears it. While it
         * is true, a recreated view is just made visible again.
         */
        private set

    /**
     * 显示模式：0为显示在Activity的dialog容器中，1为显示在独立的全屏Dialog中
     */
    @JvmField
    var displayMode = 0

    /**
     * dialog的附加数据
     */
    var extra: Any? = null

    /**
     * dialog的Context
     */
    lateinit var dialogContext: DialogContext
        /**
         * Set in onAttach, so reading it, or calling getContext, before attachment throws
         * UninitializedPropertyAccessException.
         */
        private set

    /**
     * dialog的容器
     */
    @JvmField
    var dialog: DialogBox? = null

    /**
     * 当[displayMode]为1时，持有全屏Dialog的引用
     */
    private var dialogRef: WeakReference<Dialog>? = null

    /**
     * 持有当前dialog
     */
    @JvmField
    var dialogInterface: DialogContentHolder? = null

    /**
     * 是否可以通过返回键关闭
     */
    @JvmField
    var cancelable = true

    /**
     * 返回键调用
     */
    private val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // A blocked dismissal still consumes the press, because an enabled callback stops
                // the dispatcher from passing it on.
                if (isDismissBlocked()) {
                    return
                }
                // When cancelable is false the press is also swallowed and the dialog stays open.
                if (cancelable) {
                    dismissWithAnimation()
                }
            }
        }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        // Wraps the hosting activity and its theme, so dialog views inflate with the activity's
        // styling.
        dialogContext = DialogContext(requireActivity(), requireActivity().theme)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 从保存状态恢复时直接移除该dialog
        if (savedInstanceState != null) {
            // onSaveInstanceState writes nothing, so a restored instance would lack its callbacks
            // and fields; it is dropped instead of shown.
            parentFragmentManager.beginTransaction().remove(this).commit()
        }
    }

    /**
     * 获取View
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 创建dialog布局
        val dialog = createDialog(dialogContext)
        // These fields are copied into the box once per view creation; changing them later does
        // not reach an already created box.
        dialog.setBackgroundColor(backgroundColor)
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        dialog.setTouchThrough(touchThrough)
        dialog.setCancelable(cancelable)
        // The tag lets code that holds only the view find this fragment.
        dialog.self.setTag(R.id.dialog_ref, this)
        this.dialog = dialog
        // Stays null in mode 1, so the fragment has no view of its own and the content lives in
        // the FullScreenDialog.
        var resultView: View? = null
        // 将dialog内容加载到内容容器中
        inflater.inflate(dialogLayoutId, dialog.contentContainer, true)
        // 绑定dialog接口
        dialogInterface = createInterface(dialog.self).also {
            dialog.self.setTag(R.id.dialog_interface, it)
        }
        // 绑定完成通知
        onViewCreated(dialog.self)
        toggleKeyboard(null, false)
        // With a displayMode other than 0 or 1 and isShowing false, no branch runs and nothing is
        // shown.
        when {
            // A view recreated while still showing skips onShown and the enter animation, so
            // showCallback does not fire twice.
            isShowing -> {
                this.dialog?.self?.visibility = View.VISIBLE
            }

            displayMode == 1 -> {
                // 在独立的全屏Dialog中显示
                val self = dialog.self
                val fullScreenDialog = FullScreenDialog(dialogContext)
                fullScreenDialog.setContentView(self)
                // Held weakly. dismissDialog can only dismiss it while the reference is still set.
                dialogRef = WeakReference(fullScreenDialog)
                fullScreenDialog.setOnShowListener(DialogShowListener(this, dialog))
                fullScreenDialog.show()
            }

            displayMode == 0 -> {
                // Runs before the box is shown, so isShowing is true and showCallback has fired
                // before the enter animation starts.
                onShown(dialog.self)
                val dialogBoxView = dialog.dialogBoxView
                this.dialog?.show()
                enterAnimation?.let {
                    dialogBoxView.startAnimation(it)
                }
            }
        }
        // A dialog shown again after a dismissal takes back presses again.
        backPressedCallback.isEnabled = true
        // In mode 0 the callback is tied to the view lifecycle and is dropped when the view is
        // destroyed. In mode 1 it is tied to the fragment itself.
        if (displayMode == 0) {
            activity?.onBackPressedDispatcher?.addCallback(
                viewLifecycleOwner,
                backPressedCallback
            )
            // Returning the box makes the fragment manager place it in the container chosen in
            // commitFragment.
            resultView = dialog.self
        } else {
            activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)
        }
        return resultView
    }

    /**
     * Only calls super. final keeps subclasses from overriding it.
     */
    final override fun onStart() {
        super.onStart()
    }

    final override fun onStop() {
        super.onStop()
    }

    /**
     * Cloning into dialogContext gives the inflater passed to onCreateView, and any inflation
     * through it, the dialog's context.
     */
    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // 返回带DialogContext的LayoutInflater
        return super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(dialogContext)
    }

    /**
     * super is not called and nothing is written, so no field survives recreation.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        // Dialog不保存状态
    }

    /**
     * 创建dialog的view容器
     * 可以进行view容器的定制，如是否显示背景，布局等。
     */
    open fun createDialog(context: DialogContext): DialogBox {
        // Override to change the box, such as its background or layout.
        return FrameDialogLayout(context)
    }

    /**
     * 创建交互，此步骤之后dialog不能进行修改，只能对dialog内容进行修改
     */
    protected abstract fun createInterface(viewGroup: ViewGroup): DialogContentHolder

    /**
     * 显示Dialog
     */
    fun showDialog() {
        // A second call while the fragment is attached does nothing.
        if (isAdded) {
            return
        }
        // 找到当前的FragmentActivity
        val topActivity = AppContextHolder.currentActivity
        // Prefers the current activity; otherwise takes the first live FragmentActivity from the
        // weak references, skipping cleared ones.
        val activity = if (topActivity is FragmentActivity) {
            topActivity
        } else {
            val predicate: (Activity) -> Boolean = { it is FragmentActivity }
            AppContextHolder.activities.firstOrNull { reference ->
                reference.get()?.let(predicate) == true
            }?.get() as FragmentActivity?
        }
        if (activity != null) {
            val manager = activity.supportFragmentManager
            // Below STARTED nothing is committed and the call has no effect.
            if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                if (MainThread.isMainThread()) {
                    commitFragment(activity, manager)
                } else {
                    // Off the main thread, the manager, this fragment and the activity are handed
                    // to CommitFragmentRunnable on the main handler.
                    MainThread.handler.post(CommitFragmentRunnable(manager, this, 0, activity))
                }
            }
        }
    }

    private fun commitFragment(activity: FragmentActivity, manager: FragmentManager) {
        val transaction = manager.beginTransaction()
        if (displayMode == 0) {
            // 在Activity的dialog容器中显示
            val tag = "Dialog${'$'}${transaction.hashCode()}"
            transaction.add(
                getOrCreateContainer(activity).id,
                this,
                tag
            )
        } else {
            val tag = "Dialog${'$'}${transaction.hashCode()}"
            // Container id 0 adds the fragment without placing a view, which matches onCreateView
            // returning null in mode 1.
            transaction.add(0, this, tag)
        }
        // The commit is asynchronous; onCreateView runs later, when the manager executes it.
        transaction.commit()
    }

    /**
     * 播放退出动画并关闭显示状态
     */
    fun dismissWithAnimation() {
        // No box means the view was never created or was already removed, so there is nothing to
        // animate and the fragment is removed directly.
        if (dialog == null) {
            dismissDialog()
            return
        }
        // isShowing is cleared below, so repeated calls return here after the first.
        if (!isShowing) {
            return
        }
        isShowing = false
        // Disabling and removing the callback lets later back presses reach other handlers.
        backPressedCallback.isEnabled = false
        backPressedCallback.remove()
        playExitAnimation(dialog!!.dialogBoxView)
        // The box fades or slides out and then removes the dialog (dismissDialog).
        dialog?.hide()
        // dismissCallback fires right away, not when the exit animation ends.
        onDismissed()
    }

    /**
     * 执行退出动画
     */
    protected open fun playExitAnimation(contentView: View) {
        exitAnimation?.let {
            contentView.startAnimation(it)
        }
    }

    /**
     * 是否阻止通过返回键关闭
     */
    protected open fun isDismissBlocked(): Boolean {
        // Override to keep the dialog open on back presses; the press is still consumed.
        return false
    }

    /**
     * 移除dialog
     */
    fun dismissDialog() {
        // Mode 1 dismisses the full-screen Dialog if it is still referenced. Mode 0 detaches the
        // box from its overlay parent.
        when (displayMode) {
            1 -> {
                dialogRef?.get()?.dismiss()
                dialogRef?.clear()
                dialogRef = null
            }

            0 -> {
                (dialog?.self?.parent as ViewGroup?)?.removeView(dialog?.self)
            }
        }
        // With dialog null, a later dismissWithAnimation goes straight back here.
        dialog = null
        // The removal goes ahead after the host has saved its state too, so a later showDialog
        // adds the dialog again.
        try {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            // parentFragmentManager throws IllegalStateException when the fragment is not attached
            // to a manager; that case is only logged.
            Logger.e("BaseDialog", e.message, e)
        }
    }

    /**
     * dialog关闭时的回调
     */
    internal open fun onDismissed() {
        dismissCallback?.onDialogEvent(dialogInterface!!)
    }

    /**
     * 显示后调用
     */
    protected open fun onShown(view: ViewGroup) {
        // Set before the callback, so the listener already sees the dialog as showing.
        isShowing = true
        // 回调出去
        showCallback?.onDialogEvent(dialogInterface!!)
    }

    /**
     * 完成view创建
     */
    protected open fun onViewCreated(view: ViewGroup) {}

    final override fun getContext(): Context {
        // 返回dialog的Context
        return dialogContext
    }

    /**
     * 切换键盘
     */
    fun toggleKeyboard(editText: EditText?, show: Boolean) {
        // Does nothing when the fragment has no activity.
        val activity = activity ?: return
        val window = activity.window
        // Falls back to the decor view when no EditText is given.
        val controller = WindowInsetsControllerCompat(window, editText ?: activity.window.decorView)
        val runnable: Runnable
        if (show) {
            editText?.requestFocus()
            // Without an EditText nothing is posted, so only the focus change above can happen.
            if (editText == null) {
                return
            }
            runnable = MultiActionRunnable(controller, 17, editText)
        } else {
            editText?.clearFocus()
            if (editText == null) {
                return
            }
            runnable = Runnable {
                controller.hide(WindowInsetsCompat.Type.ime())
                editText.clearFocus()
            }
        }
        // Posted to the EditText's queue, so it runs after pending work on that view.
        editText.post(runnable)
    }

    companion object ContainerHolder {

        /**
         * 获取Activity中的dialog容器，不存在时创建并加入到decorView中
         */
        fun getOrCreateContainer(activity: FragmentActivity): ViewGroup {
            // All mode-0 dialogs of an activity share one full-size FrameLayout, found by id on
            // the decor view or created and added once.
            return activity.window.decorView.findViewById<ViewGroup>(R.id.dialog_container) ?: run {
                FrameLayout(activity).also {
                    it.id = R.id.dialog_container
                    (activity.window.decorView as ViewGroup).addView(
                        it,
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    )
                }
            }
        }
    }
}
