/*
 * A predicate for filter: an editable element makes it return false and is stored in the shared
 * Ref, and every other element returns true. If no element is editable, pinned keeps what it held.
 */
package watermark.edit

import com.evradex.feat.watermark.model.TextElement
import kotlin.jvm.internal.Ref

/**
 * Keeps the elements of the edit panel's list; an editable item (a selectable item) is taken out
 * and held in [pinned] instead, so the panel can put it first. The last one found wins.
 */
class TextElementFilter(private val pinned: Ref.ObjectRef<TextElement>) : (TextElement) -> Boolean {

    override fun invoke(element: TextElement): Boolean {
        if (element.isEditableItem) {
            pinned.element = element
            return false
        }
        return true
    }
}
