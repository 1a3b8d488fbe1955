/*
 * Shows the aspect-ratio dropdown. Construction sets its placement, offset and enter/exit
 * animations. Once the view exists, it records itself in the companion's weak reference, draws a
 * rounded, stroked background and wires every child row. Each row is cast to CheckedTextView and
 * gets a RatioClickListener carrying its position and this popup. A row is checked only when its
 * position equals selectedIndex.
 */
package app.main.coroutine

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.LinearLayout
import androidx.core.view.children
import util.CoroutineUtils
import app.binding.ListItemBinding
import app.dialog.PopupDialog
import com.evradex.gsxj.R
import screen.ScreenUtil
import java.lang.ref.WeakReference
import watermark.edit.RatioClickListener

/**
 * 宽高比选择下拉菜单
 */
class AspectRatioPopup(
    private val selectedIndex: Int,
) : PopupDialog(R.layout.popup_aspect_ratio) {

    private lateinit var binding: ListItemBinding

    /** Receives the chosen ratio's index. */
    var listener: ((Int) -> Unit)? = null

    init {
        anchorId = 0
        mode = 3
        offset = ScreenUtil.dpToPx(2f)
        enterAnimation = CoroutineUtils.enterAnimation(300L)
        exitAnimation = CoroutineUtils.exitAnimation(260L)
    }

    override fun onViewCreated(container: ViewGroup) {
        // A weak reference lets the popup be garbage-collected even while the companion field
        // still points at it.
        current = WeakReference(this)
        val llDialogRoot = container.findViewById<LinearLayout>(R.id.ll_dialog_root)
        binding = ListItemBinding.bind(llDialogRoot)

        val radius = ScreenUtil.dpToPx(24f)
        llDialogRoot.background = GradientDrawable().apply {
            // When dpToPx yields zero or less, the drawable keeps its default square corners.
            if (radius > 0f) {
                cornerRadius = radius
            }
            setColor(0x60000000)
            setStroke(ScreenUtil.dpToPxInt(1), 0x1AFFFFFF)
        }

        // Every child of the bound root must be a CheckedTextView, or the cast throws
        // ClassCastException. For example, selectedIndex 2 checks only the third row, and an
        // out-of-range index checks none.
        for ((index, view) in binding.root.children.withIndex()) {
            view as CheckedTextView
            view.setOnClickListener(RatioClickListener(index, this@AspectRatioPopup))
            view.isChecked = index == selectedIndex
        }
    }

    companion object {
        const val DEFAULT_RATIO = 0

        /** The popup shown last, for the top menu to close. */
        var current: WeakReference<AspectRatioPopup>? = null
    }
}
