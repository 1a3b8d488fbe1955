/*
 * Click listener that opens editing for one text element. It builds a MultiActionRunnable from the
 * element, the number 19 and the tag flexbox. It then passes that runnable, with the element and
 * its text view, to the renderer delegate's onEdit.
 */
package app.watermark2;

import android.view.View;

import arch.potato.widget.TagFlexbox;

import com.evradex.feat.watermark.model.TextElement;
import com.evradex.feat.watermark.view.WatermarkTextView;

import java.util.Objects;

import app.dispatch.MultiActionRunnable;

public final class ElementEditClickListener implements View.OnClickListener {

    public final ElementListRenderer owner;

    public final TextElement element;

    public final WatermarkTextView view;

    public final TagFlexbox flexbox;

    public ElementEditClickListener(ElementListRenderer owner,
                                       TextElement element,
                                       WatermarkTextView view,
                                       TagFlexbox flexbox
    ) {
        this.owner = owner;
        this.element = element;
        this.view = view;
        this.flexbox = flexbox;
    }

    @Override
    final public void onClick(View view) {
        WatermarkTextView textView = this.view;
        // A null text view ends the click here with a NullPointerException, before any action is
        // built.
        Objects.requireNonNull(textView);

        MultiActionRunnable action = new MultiActionRunnable(element, 19, flexbox);

        owner.delegate.onEdit(element, textView, action);
    }
}
