/*
 * Function1 callback that binds a text element to its WatermarkTextView2 and stores the element
 * under tag_element_data, so it can be read back from the view.
 */
package app.watermark;

import com.evradex.feat.watermark.old.model.TextElement;
import com.evradex.gsxj.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TextElementCreator extends Lambda implements Function1 {
    public final TextElement element;

    public TextElementCreator(TextElement element) {
        super(1);
        this.element = element;
    }

    @Override
    public Object invoke(Object view) {
        // Any other view type makes this cast throw ClassCastException.
        this.invoke((WatermarkTextView2) view);
        return Unit.INSTANCE;
    }

    public final void invoke(WatermarkTextView2 view) {
        view.setTextElement(this.element);
        view.setTag(R.id.tag_element_data, this.element);
    }
}
