/*
 * Spinning loading dialog with an optional message, kept to at most one per LifecycleOwner through
 * the companion map showingDialogs. show either updates the text of a dialog already showing for
 * that owner, or stores the dialog, adds an observer that dismisses it on ON_DESTROY, and shows
 * it. dismiss removes the entry and animates the dialog out.
 */
package com.torletor.foundation.dialog

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.evradex.gsxj.R
import app.dialog.CustomDialog
import app.dialog3.DialogContentHolder
import androidx.collection.ArrayMap
import util.CoroutineUtils

class LoadingDialog(
    text: CharSequence? = null,
    semitransparent: Boolean = true
) : CustomDialog(R.layout.dialog_loading) {
    private var message: CharSequence? = text
    private var messageView: TextView? = null

    init {
        this.canceledOnTouchOutside = false
        this.cancelable = true
        // 0xA0000000 is black at alpha 160 of 255, about 63% opaque. show() always uses the
        // default, so dialogs created there get this dim background.
        this.backgroundColor = if (semitransparent) 0xA0000000.toInt() else Color.TRANSPARENT
        this.enterAnimation = CoroutineUtils.defaultEnterAnimation()
        this.exitAnimation = CoroutineUtils.defaultExitAnimation()
    }

    override fun onHolderCreated(dialogView: ViewGroup, dialogInterface: DialogContentHolder) {
        super.onHolderCreated(dialogView, dialogInterface)
        // messageView is kept so that show() can change the text of a dialog that is already on
        // screen.
        messageView = dialogView.findViewById(R.id.tv_loading_text)
        val text = message
        messageView?.let {
            // A null or empty message hides the text view with GONE instead of showing an empty
            // line.
            val visible = !text.isNullOrEmpty()
            it.visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) it.text = text
        }

        val loadingView = dialogView.findViewById<ImageView>(R.id.iv_loading)
        // The pivot is at half the view's width and height, so the icon turns about its center:
        // one full linear turn every 700 ms, repeated without end.
        val rotateAnimation = RotateAnimation(0f, 360f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f)
        rotateAnimation.repeatMode = RotateAnimation.RESTART
        rotateAnimation.repeatCount = RotateAnimation.INFINITE
        rotateAnimation.duration = 700
        rotateAnimation.interpolator = LinearInterpolator()
        loadingView.startAnimation(rotateAnimation)
    }

    /**
     * A dialog closed by back leaves the map as well, so the next show() creates a fresh one with
     * its own text.
     */
    override fun onDismissed() {
        super.onDismissed()
        // values.remove(this) deletes the first entry whose value is this dialog, whichever owner
        // it belongs to.
        showingDialogs.values.remove(this)
    }

    companion object {

        /**
         * There is at most one dialog per owner. An entry stays until its dialog is dismissed.
         */
        private val showingDialogs = ArrayMap<LifecycleOwner, LoadingDialog?>()

        fun show(owner: LifecycleOwner, text: CharSequence?) {
            // DESTROYED is the lowest lifecycle state, so this returns only for an owner that is
            // already destroyed.
            if (owner.lifecycle.currentState <= Lifecycle.State.DESTROYED) return
            // With no stored entry a new dialog is built from text. A new dialog is not showing
            // yet, so it goes on to the show path below.
            val loadingDialog = showingDialogs.getOrDefault(owner, null) ?: LoadingDialog(text)
            if (loadingDialog.isShowing) {
                loadingDialog.message = text
                // messageView is still null if the dialog's view has not been created. In that
                // case only message changes, and onHolderCreated applies it later.
                loadingDialog.messageView?.let {
                    val visible = !text.isNullOrEmpty()
                    it.visibility = if (visible) View.VISIBLE else View.GONE
                    if (visible) it.text = text
                }
                return
            }
            showingDialogs[owner] = loadingDialog
            // The observer removes itself on ON_DESTROY before calling dismiss, so the dialog is
            // closed with its screen and the map entry is dropped.
            owner.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        Lifecycle.Event.ON_DESTROY -> {
                            source.lifecycle.removeObserver(this)
                            dismiss(source)
                        }
                        else -> {}
                    }
                }
            })
            loadingDialog.showDialog()
        }

        fun dismiss(owner: LifecycleOwner) {
            // remove returns null when the owner has no entry, and then nothing is dismissed.
            showingDialogs.remove(owner)?.dismissWithAnimation()
        }
    }
}
