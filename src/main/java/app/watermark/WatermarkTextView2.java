/*
 * TextView that shows one TextElement. setTextElement stores the element and applies its colour,
 * size, alignment, spacing, font and shadow once for each new element instance, but only when not
 * in edit mode; it then calls refreshText, which sets the text and font again. Because inEdit is
 * read inside setTextElement, setInEdit must come first for the styling to be skipped.
 */
package app.watermark;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import arch.potato.widget.util.FontUtils;

import com.evradex.feat.watermark.old.model.TextElement;

import screen.ScreenUtil;

public final class WatermarkTextView2 extends AppCompatTextView {
    public TextElement textElement;

    public boolean inEdit;

    public WatermarkTextView2() {
        super(null);
        // Not meant to be called; always fails.
        throw null;
    }

    public WatermarkTextView2(Context context) {
        super(context, null);
    }

    private int getViewWidth() {
        int width = getWidth();
        if (width == 0) {
            width = getMeasuredWidth();
        }
        if (width == 0 && getLayoutParams() != null) {
            width = getLayoutParams().width;
        }
        return width;
    }

    public TextElement getTextElement() {
        return textElement;
    }

    public boolean appearanceApplied;

    private void setTextElementAppearance(TextElement element) {

        setTextColor(element.getColor().getHex());
        // setTextSize with a float takes the size in sp.
        setTextSize(element.getFontSize());
        int gravity;
        // Text gravity 1 is top, 2 is bottom and anything else is centred vertically. Text align 1
        // centres horizontally, 2 is end and anything else is start. The two are OR'ed together,
        // so gravity 2 with align 1 gives BOTTOM | CENTER_HORIZONTAL.
        switch (element.getTextGravity()) {
            case 1:
                gravity = android.view.Gravity.TOP;
                break;
            case 2:
                gravity = android.view.Gravity.BOTTOM;
                break;
            default:
                gravity = android.view.Gravity.CENTER_VERTICAL;
        }
        switch (element.getTextAlign()) {
            case 1:
                gravity |= android.view.Gravity.CENTER_HORIZONTAL;
                break;
            case 2:
                gravity |= android.view.Gravity.END;
                break;
            default:
                gravity |= android.view.Gravity.START;
        }
        setGravity(gravity);
        // TextView letter spacing is measured in ems, so the element's spacing is divided by the
        // font size; for example, 2 with size 20 gives 0.1 em.
        setLetterSpacing(element.getLetterSpacing() / element.getFontSize());

        // 设置字体，应用字体行偏移
        FontUtils.INSTANCE.applyFontAndOffset(this, element.getFontName());

        // When the element has no shadow, the view's existing shadow layer is left as it is.
        if (element.getShadow() != null) {
            setShadowLayer(ScreenUtil.dpToPx(element.getShadow().getShadowRadius()),
                    ScreenUtil.dpToPx(element.getShadow().getShadowOffsetX()),
                    ScreenUtil.dpToPx(element.getShadow().getShadowOffsetY()),
                    element.getShadow().getShadowColor().getHex()
            );
        }

        appearanceApplied = true;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
    }

    public void setTextElement(TextElement element) {

        // 更换了元素
        if (textElement == null || element != textElement) {
            // The flag is cleared only for a different element instance, so passing the same
            // instance again does not restyle it; only the text and font are refreshed.
            appearanceApplied = false;
        }

        textElement = element;
        // In edit mode, styling is skipped and appearanceApplied stays false, so the next call
        // outside edit mode applies it.
        if (!inEdit && !appearanceApplied) {
            setTextElementAppearance(element);
        }
        refreshText();
    }

    public void refreshText() {

        // An element must be set first. The assert does nothing unless assertions are enabled, so
        // a null element fails at getText with a NullPointerException.
        assert (textElement != null);

        setText(textElement.getText());

        // 设置字体，应用字体行偏移
        FontUtils.INSTANCE.applyFontAndOffset(this, textElement.getFontName());

    }

}
