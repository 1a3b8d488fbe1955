/*
 * A stateless function object that returns a cell's textPiece and fits wherever a (WatermarkCell)
 * -> TextElement? is expected.
 */
package watermark.edit

import com.evradex.feat.watermark.model.TextElement
import com.evradex.feat.watermark.model.WatermarkCell

/**
 * A cell's text element, or null for a cell without one.
 */
object CellElementMapper : (WatermarkCell) -> TextElement? {
    override fun invoke(cell: WatermarkCell): TextElement? = cell.textPiece
}
