/*
 * Builds one editable row per text element inside a LinearLayout and routes user actions back to
 * an EditorCallbacks delegate. Each row has a text view and a switch. Clicking the row goes
 * through ActionClickListener in mode 0 to onEdit, and flipping the switch goes through
 * ElementCheckedListener to onToggle. The delegate is fixed at construction.
 */
package app.watermark2;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.evradex.feat.watermark.model.TextElement;
import com.evradex.feat.watermark.view.WatermarkTextView;
import com.evradex.gsxj.R;

import ext.TextExt;

import app.dispatch.MultiActionRunnable;

import screen.ResourceUtil;

import watermark.edit.WatermarkEditPanel;

public final class ElementListRenderer {
    public final EditorCallbacks delegate;

    public ElementListRenderer(WatermarkEditPanel editorDelegate) {
        this.delegate = editorDelegate;
    }

    final public void addElementView(LinearLayout layout, TextElement element) {
        // The row is inflated with the layout as parent so its layout params fit, but it is not
        // attached until addView below.
        View itemView = LayoutInflater.from(layout.getContext()).inflate(R.layout.item_watermark_editable, layout, false);
        MaterialSwitch toggleSwitch = itemView.findViewById(R.id.btn_switch);
        WatermarkTextView textView = itemView.findViewById(R.id.tv_editable);
        itemView.setOnClickListener(new ActionClickListener(this, element, textView, 0));
        textView.setInEdit(true);
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextElement(element);
        // A non-editable element gets a disabled text view and no arrow drawable.
        textView.setEnabled(element.getEditable());
        Drawable arrow = null;
        if (element.getEditable()) {
            arrow = ResourceUtil.getDrawable(R.drawable.ic_arrow_right);
        }

        TextExt.setCompoundDrawable(2, arrow, textView);
        toggleSwitch.setEnabled(element.getSuppressible());
        toggleSwitch.setChecked(element.isChecked());
        layout.addView(itemView);

        // The listener is set after setChecked, so setting the initial state does not fire
        // onToggle.
        toggleSwitch.setOnCheckedChangeListener(new ElementCheckedListener(element, this));
    }

    /**
     * onToggle runs after a switch changes an element's checked state. onEdit runs when a row or
     * edit button asks to edit an element, with an optional follow-up action that row clicks pass
     * as null.
     */
    public interface EditorCallbacks {
        void onToggle(TextElement element);

        void onEdit(TextElement element, WatermarkTextView view, MultiActionRunnable action);
    }
}
