/*
 * Binds the user agreement dialog. bind casts an already inflated root to a LinearLayout. The
 * private constructor then looks up the agreement text and the agree and refuse buttons under it
 * once, so callers read the fields instead of searching the view tree again.
 */
package com.evradex.gsxj.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.evradex.gsxj.R;

/**
 * The user agreement dialog's views (R.layout.dialog_user_agreement).
 */
public final class DialogUserAgreementBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView tvAgreementContent;
    public final TextView btnAgree;
    public final TextView btnRefuse;

    private DialogUserAgreementBinding(LinearLayout root) {
        this.root = root;
        tvAgreementContent = root.findViewById(R.id.tv_agreement_content);
        btnAgree = root.findViewById(R.id.btn_agree);
        btnRefuse = root.findViewById(R.id.btn_refuse);
    }

    public static DialogUserAgreementBinding bind(View root) {
        // A root that isn't a LinearLayout throws ClassCastException here, and an id absent from
        // the layout leaves its field null.
        return new DialogUserAgreementBinding((LinearLayout) root);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
