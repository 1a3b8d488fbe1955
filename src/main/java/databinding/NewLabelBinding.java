/*
 * Binds the new label dialog's views. bind takes the already inflated root, looks up six children
 * by id and hands them to the constructor in field order. The constructor is public too, so views
 * can also be passed in directly without any lookup.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evradex.gsxj.R;

/**
 * The new label dialog's views (R.layout.dialog_new_label, root cl_dialog_root), bound by
 * NewLabelDialog.
 */
public final class NewLabelBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView tvDialogTitle;
    public final EditText etCustomName;
    public final EditText etCustomContent;
    public final ImageButton ibClearContent;
    public final ImageView ivClose;
    /**
     * A plain View, so any clickable view type in the layout fits.
     */
    public final View btnSave;

    public NewLabelBinding(ConstraintLayout root, TextView tvDialogTitle, EditText etCustomName,
                           EditText etCustomContent, ImageButton ibClearContent, ImageView ivClose, View btnSave) {
        this.root = root;
        this.tvDialogTitle = tvDialogTitle;
        this.etCustomName = etCustomName;
        this.etCustomContent = etCustomContent;
        this.ibClearContent = ibClearContent;
        this.ivClose = ivClose;
        this.btnSave = btnSave;
    }

    public static NewLabelBinding bind(View root) {
        // The root must be a ConstraintLayout or this cast throws. Each found view is cast to its
        // parameter's type, so an id on a view of another type throws too, while a missing id
        // passes null.
        return new NewLabelBinding((ConstraintLayout) root,
                root.findViewById(R.id.tv_dialog_title),
                root.findViewById(R.id.et_custom_name),
                root.findViewById(R.id.et_custom_content),
                root.findViewById(R.id.ib_clear_content),
                root.findViewById(R.id.iv_close),
                root.findViewById(R.id.btn_save));
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
