/*
 * Builds the option sheet's rows from items, in order, under the title, and stores the tapped
 * index in the dialog's extra before closing.
 */
package watermark.edit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog.BottomDialog
import com.evradex.gsxj.R

/**
 * The edit panel's option list (coordinate and weather formats): one row per item, the item at
 * [defaultIndex] checked (-1: none). A tap dismisses the sheet with that row's index as the
 * result; the dismiss callback reads it (null when closed without a choice).
 */
class CoordFormatDialog(
    private val title: String,
    private val items: List<CoordFormatItem>,
    private val defaultIndex: Int
) : BottomDialog(R.layout.dialog_format_option) {

    /**
     * [value] is what the element stores (a coordinate format, a weather style), [text] what the
     * row shows.
     */
    class CoordFormatItem(val value: Any, val text: CharSequence)

    override fun onViewCreated(view: ViewGroup) {
        view.findViewById<TextView>(R.id.tv_sheet_title).text = title
        val container = view.findViewById<LinearLayout>(R.id.ll_options)
        /**
         * Each row is inflated against the container to get its layout params but isn't attached,
         * then is added in item order, so row i matches items[i].
         */
        items.forEachIndexed { index, item ->
            val row = LayoutInflater.from(container.context)
                .inflate(R.layout.item_format_option, container, false) as CheckedTextView
            row.text = item.text
            // Only the row whose index equals defaultIndex is checked, and -1 never matches; with
            // three items and defaultIndex 1, the second row starts checked.
            row.isChecked = index == defaultIndex
            row.setOnClickListener {
                // Set before dismissing so the dismiss callback can read it; tapping the third of
                // three rows stores 2.
                extra = index
                dismissWithAnimation()
            }
            container.addView(row)
        }
        /**
         * The close icon dismisses without touching extra.
         */
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismissWithAnimation() }
    }
}
