/*
 * Reports the nearest enclosing BottomSheetDialogLayout or FrameDialogLayout as the slider's root
 * view, so anything the slider places on its root stays inside that dialog layout; with neither
 * ancestor, the normal root is used.
 */
package arch.potato.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.ui.dialog.BottomSheetDialogLayout
import app.ui.dialog.FrameDialogLayout
import com.google.android.material.slider.Slider

class FixedSlider(context: Context, attrs: AttributeSet?) : Slider(context, attrs) {

    override fun getRootView(): View {
        var parent: View = this
        while (parent.parent is View) {
            parent = parent.parent as View
            if (parent is BottomSheetDialogLayout) {
                return parent
            } else if (parent is FrameDialogLayout) {
                return parent
            }
        }
        return super.getRootView()
    }
}
