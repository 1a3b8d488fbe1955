package app.preview;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.holder.TouchSupport;

/**
 * Pairs a PreviewActivity with the ItemTouchHelper it uses, holding both references as a
 * TouchSupport.Callback.
 */
public final class TouchHelperBinding implements TouchSupport.Callback {
    public final PreviewActivity preview;
    public final ItemTouchHelper touchHelper;

    public TouchHelperBinding(PreviewActivity preview, ItemTouchHelper touchHelper) {
        this.preview = preview;
        this.touchHelper = touchHelper;
    }
}
