/*
 * Click listener whose kind chooses between two actions: toggling a tag's selection in a
 * TagFlexbox, or confirming a new-label dialog. Target and tag must be the types the chosen case
 * casts to, or the click throws ClassCastException.
 */
package app.ui;

import android.view.View;

import arch.potato.widget.TagFlexbox;

import databinding.NewLabelBinding;

import watermark.edit.NewLabelDialog;

public final class ActionClickListener implements View.OnClickListener {
    // Selects which click action runs
    public final int kind;
    public final Object target;
    public final Object tag;

    public ActionClickListener(Object target, int kind, Object tag) {
        this.kind = kind;
        this.target = target;
        this.tag = tag;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((TagFlexbox) this.target).toggleSelection(view, this.tag, true);
                return;
            // Any kind other than 0 confirms, with target as the binding and tag as the dialog.
            default:
                confirm((NewLabelBinding) this.target, (NewLabelDialog) this.tag);
                return;
        }
    }

    /**
     * Hands the name and content fields to the dialog's confirm callback as key and value before
     * dismissing it; empty fields pass as empty strings.
     */
    private static void confirm(NewLabelBinding binding, NewLabelDialog dialog) {
        String key = binding.etCustomName.getText().toString();
        String value = binding.etCustomContent.getText().toString();
        dialog.getOnConfirm().invoke(key, value);
        dialog.dismissWithAnimation();
    }
}
