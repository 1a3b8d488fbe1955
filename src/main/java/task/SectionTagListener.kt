/*
 * Applies a section tag choice to one text element: the chosen section item's name becomes the
 * element's text, the row view gets the element, and WatermarkState is told.
 */
package task

import arch.potato.widget.TagFlexbox
import com.evradex.feat.watermark.model.TextElement
import com.evradex.feat.watermark.model.WatermarkSectionItem
import com.evradex.feat.watermark.view.WatermarkTextView
import brivitia.WatermarkState

/**
 * Section tag listener of the watermark edit panel: [target] is the section's text element and
 * [extra] its row's text view ([kind] is 8).
 */
class SectionTagListener(val target: Any, val kind: Int, val extra: Any) : TagFlexbox.TagSelectListener<Any> {

    /**
     * first() throws NoSuchElementException on an empty list; only the first section item's name
     * is used.
     */
    override fun applySection(list: List<Any>) {
        // Both casts throw ClassCastException if the constructor got other types; kind isn't read
        // here.
        val target = (target as TextElement)
        val slot = (extra as WatermarkTextView)
        target.text = ((list.first() as WatermarkSectionItem).name)
        // The text is set before the element is handed to the view and change listeners, so both
        // see the new name.
        slot.textElement = target
        WatermarkState.notifyChanged(target)
    }
}
