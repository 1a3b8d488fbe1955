/*
 * Binds the watermark edit sheet by looking up each child once, in the constructor, under the
 * given root. A view missing from the layout leaves its field null, because findViewById returns
 * null for an absent id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.evradex.gsxj.R;

/**
 * The watermark edit sheet's views (R.layout.dialog_layout_watermark_editor, root cl_root).
 */
public final class EditorBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView tvSheetTitle;
    public final ImageView ivClose;
    public final View btnRemove;
    public final View btnDuplicate;
    public final View btnScale;
    public final View btnReset;
    public final LinearLayout llEditItemContainer;

    private EditorBinding(LinearLayout root) {
        this.root = root;
        this.tvSheetTitle = root.findViewById(R.id.tv_sheet_title);
        this.ivClose = root.findViewById(R.id.iv_close);
        this.btnRemove = root.findViewById(R.id.btn_remove);
        this.btnDuplicate = root.findViewById(R.id.btn_duplicate);
        this.btnScale = root.findViewById(R.id.btn_scale);
        this.btnReset = root.findViewById(R.id.btn_reset);
        this.llEditItemContainer = root.findViewById(R.id.ll_edit_item_container);
    }

    public static EditorBinding bind(View view) {
        // The cast throws ClassCastException unless the view passed in is a LinearLayout, so bind
        // needs the sheet's root itself and not a child.
        return new EditorBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
