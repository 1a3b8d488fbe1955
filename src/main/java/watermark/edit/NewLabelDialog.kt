/*
 * Shows a label editor dialog with name and content fields over a half-transparent backdrop,
 * sliding up from the bottom on show and down on dismiss. onViewCreated fills the title, hint and
 * both fields, wires the clear, close and save buttons, and stores the binding. After the view is
 * attached to a window, it posts CursorToEndRunnable, which calls toggleKeyboard on the visible
 * field and puts the cursor at the end of its text. Save dismisses the dialog and passes both
 * field texts to onConfirm.
 */
package watermark.edit

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import anim.Interpolators
import appcontext.AppContextHolder
import com.evradex.gsxj.R
import databinding.NewLabelBinding
import app.dialog.CustomDialog
import app.ui.dialog.BottomSheetDialogLayout
import app.ui.dialog.FrameDialogLayout
import ext.hasText
import ext.textOrNull
import immersive.asyncImmersive

@SuppressLint("RestrictedApi")
class NewLabelDialog(
    private val labelData: LabelData,
    private val nameText: CharSequence?,
    private val contentText: CharSequence?,
    val onConfirm: (name: String, content: String) -> Unit
) : CustomDialog(
    R.layout.dialog_new_label
) {

    /**
     * Takes plain strings but keeps them as CharSequence?, which are set directly as the title
     * text and the content hint.
     */
    class LabelData(title: String?, hint: String?) {
        val title: CharSequence? = title
        val hint: CharSequence? = hint
    }

    init {
        // Alpha 0x80 (128 of 255) over black gives the half-transparent scrim behind the dialog.
        backgroundColor = Color.parseColor("#80000000")
        // Tapping outside does not close the dialog; the close and save buttons call
        // dismissWithAnimation.
        canceledOnTouchOutside = false
        // Y runs from one full height of the view below (1F of self) to 0, so the dialog slides up
        // into place over 420 ms.
        enterAnimation = TranslateAnimation(
            Animation.ABSOLUTE, 0F,
            Animation.ABSOLUTE, 0F,
            Animation.RELATIVE_TO_SELF, 1F,
            Animation.RELATIVE_TO_SELF, 0F
        ).apply {
            duration = 420L
            setInterpolator(Interpolators.standard)
        }
        // This reverses the enter animation, from 0 to one own height down, over a shorter 360 ms.
        exitAnimation = TranslateAnimation(
            Animation.ABSOLUTE, 0F,
            Animation.ABSOLUTE, 0F,
            Animation.RELATIVE_TO_SELF, 0F,
            Animation.RELATIVE_TO_SELF, 1F
        ).apply {
            duration = 360L
            setInterpolator(Interpolators.standard)
        }
    }

    /**
     * Assigned at the end of onViewCreated; CursorToEndRunnable reads it, and that runnable is
     * only posted after the assignment.
     */
    private lateinit var binding: NewLabelBinding

    override fun playExitAnimation(contentView: View) {
        super.playExitAnimation(contentView)
        AppContextHolder.currentActivity()?.asyncImmersive(null)
    }

    override fun onViewCreated(view: ViewGroup) {
        val rootView = view.findViewById<ConstraintLayout>(R.id.cl_dialog_root)

        (view as FrameDialogLayout).onApplyBottomInset =
            BottomSheetDialogLayout.InsetApplier { _, inset -> view.updatePadding(bottom = inset) }

        val binding = NewLabelBinding.bind(rootView)

        binding.tvDialogTitle.run {
            text = labelData.title
            // INVISIBLE rather than GONE keeps the title's space, so the layout does not shift
            // when there is no title.
            visibility = if (labelData.title.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        }

        binding.etCustomContent.run {
            hint = labelData.hint.textOrNull() ?: "请输入内容"
            // The watcher is added before setText below, so the initial content fires
            // afterTextChanged and the clear button starts in the matching state.
            addTextChangedListener(ClearButtonWatcher(binding))
        }

        binding.ibClearContent.setOnClickListener {
            // Clearing fires ClearButtonWatcher, which then hides the clear button.
            binding.etCustomContent.text.clear()
        }

        binding.etCustomContent.setText(contentText)
        binding.etCustomName.run {
            setText(nameText)
            val showName = "标题".hasText()
            visibility = if (showName) View.VISIBLE else View.GONE
            if (showName) {
                hint = "标题"
            }
        }

        binding.ivClose.setOnClickListener {
            dismissWithAnimation()
        }

        binding.btnSave.setOnClickListener {
            // The fields are read after the dismiss call; an empty field is passed as an empty
            // string, never null.
            dismissWithAnimation()
            onConfirm(
                binding.etCustomName.text.toString(),
                binding.etCustomContent.text.toString()
            )
        }

        this.binding = binding

        // The focus and cursor step is posted only once the view is attached, either right away or
        // from AttachListener.
        if (view.isAttachedToWindow) {
            view.post(CursorToEndRunnable())
        } else {
            view.addOnAttachStateChangeListener(AttachListener(view, view, this))
        }
    }

    class AttachListener(
        private val anchor: View,
        private val group: ViewGroup,
        private val dialog: NewLabelDialog
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // It removes itself first, so the runnable is posted only on the first attach.
            anchor.removeOnAttachStateChangeListener(this)
            group.post(dialog.CursorToEndRunnable())
        }

        override fun onViewDetachedFromWindow(v: View) {
        }
    }

    inner class CursorToEndRunnable : Runnable {
        override fun run() {
            // The name field takes priority when visible; otherwise the content field gets the
            // focus call.
            val edit =
                if (binding.etCustomName.isVisible) {
                    binding.etCustomName.also {
                        toggleKeyboard(binding.etCustomName, true)
                    }
                } else {
                    binding.etCustomContent.also {
                        toggleKeyboard(binding.etCustomContent, true)
                    }
                }
            edit.setSelection(edit.length())
        }
    }

    private class ClearButtonWatcher(private val binding: NewLabelBinding) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            binding.ibClearContent.isVisible = s.hasText()
        }
    }
}
