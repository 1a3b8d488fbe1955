/*
 * Shows one TextElement as styled text. Assigning textElement applies the element's color, size,
 * gravity, spacing, font and shadow once per new instance outside edit mode, then passes the view
 * to WatermarkTextRenderer. buildDisplayText adds the name prefix and a BorderSpan. setElementText
 * also shrinks single-line date text that is too wide before setting it.
 */
package com.evradex.feat.watermark.view

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.log.Logger
import arch.potato.widget.util.FontUtils
import com.evradex.feat.watermark.model.TextElement
import screen.ScreenUtil
import span.BorderSpan
import brivitia.WatermarkTextRenderer

/**
 * 文字显示 TextView，根据 TextElement 数据模型绑定展示（含样式）
 */
class WatermarkTextView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs) {

    /**
     * Edit mode forces the name label on, skips borders, skips appearance on assignment and
     * disables date shrinking.
     */
    var inEdit: Boolean = false
    var appearanceApplied: Boolean = false
    var textElement: TextElement? = null
        set(value) {
            // A different instance, compared by reference, resets appearanceApplied so its style
            // is applied again, while reassigning the same instance keeps the flag.
            if (field == null || value !== field) {
                appearanceApplied = false
            }
            field = value
            if (!inEdit && !appearanceApplied && value != null) {
                setTextElementAppearance(value)
            }
            // This runs on every assignment, including null, in which case refresh returns early.
            refresh()
        }

    private val viewWidth: Int
        get() {
            // Falls back from laid-out width to measured width to the layout-param width, which is
            // negative for MATCH_PARENT or WRAP_CONTENT and so disables shrinking.
            var w = width
            if (w == 0) w = measuredWidth
            if (w == 0 && layoutParams != null) w = layoutParams.width
            return w
        }

    private fun setTextElementAppearance(textElement: TextElement) {
        setTextColor(textElement.color.hex)
        setTextSize(textElement.fontSize)
        // For textGravity, 1 is top and 2 is bottom. For textAlign, 1 is center and 2 is end. Any
        // other value gives vertical center and start.
        val verticalGravity = when (textElement.textGravity) {
            1 -> Gravity.TOP
            2 -> Gravity.BOTTOM
            else -> Gravity.CENTER_VERTICAL
        }
        val horizontalGravity = when (textElement.textAlign) {
            1 -> Gravity.CENTER_HORIZONTAL
            2 -> Gravity.END
            else -> Gravity.START
        }
        gravity = verticalGravity or horizontalGravity
        // The stored spacing is converted to em units, so spacing 2 at size 20 gives 0.1.
        setLetterSpacing(textElement.letterSpacing / textElement.fontSize)
        with(FontUtils) { applyFontAndOffset(textElement.fontName) }
        // Shadow values are in dp. Without a shadow, any earlier shadow layer stays in place.
        textElement.shadow?.let { shadow ->
            setShadowLayer(
                ScreenUtil.dpToPx(shadow.shadowRadius),
                ScreenUtil.dpToPx(shadow.shadowOffsetX),
                ScreenUtil.dpToPx(shadow.shadowOffsetY),
                shadow.shadowColor.hex
            )
        }
        appearanceApplied = true
    }

    fun buildDisplayText(text: String?): CharSequence? {
        var s: CharSequence? = text ?: return null
        // Null text returns null, and without an element the text is returned unchanged as a
        // String.
        val element = textElement ?: return s?.toString() ?: s
        val shouldShowName = element.showName || inEdit
        var name = element.name
        if (!shouldShowName || name.isNullOrEmpty()) name = null
        // In edit mode a missing name falls back to getTypeString for any type other than
        // TYPE_DEFAULT.
        if (inEdit && name == null) {
            name = if (element.type != TextElement.TYPE_DEFAULT) TextElement.getTypeString(element.type) else null
        }
        if (!name.isNullOrEmpty()) {
            // The name is joined with a full-width colon, so name "A" and text "B" give "A：B".
            s = "$name：$s"
        }
        // No border is added in edit mode, or when the width is not positive or the color value is
        // zero.
        if (inEdit || element.border == null || element.border!!.borderWidth <= 0 || element.border!!.borderColor.hex == 0) {
            return s
        }
        val styled = SpannableString(s)
        styled.setSpan(
            BorderSpan(element.border!!.borderColor.hex, ScreenUtil.dpToPx(element.border!!.borderWidth)),
            0, styled.length, android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return styled
    }

    fun setElementText(element: TextElement, text: String?) {
        val displayText: CharSequence? = if (text.isNullOrEmpty()) {
            // Empty text still goes through buildDisplayText, so a name label can appear alone, as
            // in "A：".
            buildDisplayText("")
        } else {
            // 单行文字超出视图宽度时逐步缩小字号，最多 3 次
            if (!inEdit && element.type == TextElement.TYPE_DATE && element.lineCount <= 1) {
                val currentWidth = viewWidth
                if (currentWidth > 0) {
                    var size = paint.measureText(text, 0, text.length)
                    var shrinkCount = 0
                    // Each pass lowers fontSize on the element itself, so the change persists.
                    // Size 14 stops at 11 after three passes, or sooner once the text fits or the
                    // size reaches 9.
                    while (size > currentWidth && shrinkCount < 3 && element.fontSize > 9f) {
                        Logger.debug(
                            "WmTextView",
                            "测得文字宽度 $size, 文字视图宽度 $currentWidth, 显示不下了"
                        )
                        element.fontSize = element.fontSize - 1f
                        // Spacing is recomputed because its em value depends on the new size.
                        setLetterSpacing(element.letterSpacing / element.fontSize)
                        setTextSize(element.fontSize)
                        shrinkCount++
                        if (shrinkCount < 3) size = paint.measureText(text, 0, text.length)
                    }
                }
            }
            buildDisplayText(text)
        }
        setText(displayText)
    }

    fun refresh() {
        // A view without an element has nothing to render.
        WatermarkTextRenderer.renderElement(this, textElement ?: return, inEdit)
    }

}
