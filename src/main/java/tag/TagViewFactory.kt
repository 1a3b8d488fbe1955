/*
 * Builds one checkable text view for each position option of a TagFlexbox, all the same width;
 * initialize adds nothing.
 */
package tag

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckedTextView
import arch.potato.widget.TagFlexbox
import com.evradex.gsxj.R
import editor.PositionOption
import screen.ScreenUtil

/**
 * Fixed-width position tags, [perRow] to a row of the flexbox.
 */
class TagViewFactory(private val width: Int, val perRow: Int) :
    TagFlexbox.TagViewFactory<PositionOption> {

    override fun createView(context: Context, tag: PositionOption): AppCompatCheckedTextView {
        val view = AppCompatCheckedTextView(context)
        // Every tag takes the constructor's pixel width; its height wraps the 14sp label plus 8dp
        // of padding above and below.
        view.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.text = tag.label
        view.textSize = 14f
        view.gravity = Gravity.CENTER
        view.setTextColor(0xFFFFFFFF.toInt())
        view.setBackgroundResource(R.drawable.bg_brand_position_tag)
        val dp8 = ScreenUtil.dpToPxInt(8)
        view.setPadding(0, dp8, 0, dp8)
        return view
    }

    override fun initialize(context: Context) {
        // no overflow view
    }
}
