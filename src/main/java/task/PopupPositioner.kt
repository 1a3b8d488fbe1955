/*
 * A Runnable that moves the content view to just below the anchor and makes it visible. The
 * content must already sit in a parent View, and window coordinates are converted into that
 * parent's frame.
 */
package task

import android.view.View
import app.dialog.PopupDialog

/**
 * Places a popup's content under its anchor, [PopupDialog.offset] px lower, and shows it. By
 * [PopupDialog.mode] the content lines up with the anchor's left edge (1), its right edge (2) or
 * its centre (3).
 */
class PopupPositioner(
    private val content: View,
    private val anchor: View,
    private val dialog: PopupDialog
) : Runnable {
    override fun run() {
        val anchorPos = IntArray(2)
        anchor.getLocationInWindow(anchorPos)
        val parentPos = IntArray(2)
        (content.parent as View).getLocationInWindow(parentPos)
        // Both positions are window coordinates, so subtracting the parent's turns the anchor's x
        // into the parent-relative x that content.x expects.
        val left = anchorPos[0] - parentPos[0]
        // Modes 2 and 3 read content.width, which is 0 before layout. Example: with left 280, an
        // anchor 100 wide and content 160 wide, mode 2 gives 220 and mode 3 gives 250; any other
        // mode gives 280.
        content.x = when (dialog.mode) {
            2 -> (left + anchor.width - content.width).toFloat()
            3 -> left + (anchor.width - content.width) / 2f
            else -> left.toFloat()
        }
        content.y = anchorPos[1] - parentPos[1] + anchor.height + dialog.offset
        content.visibility = View.VISIBLE
    }
}
