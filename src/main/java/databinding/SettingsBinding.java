/*
 * Holds the settings screen's views as public final fields. It only stores what its constructor
 * receives: the caller looks up each view and passes all eleven in parameter order, root first,
 * and no argument is checked for null.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * The settings screen's views (R.layout.activity_settings), looked up by SettingsActivity.
 */
public final class SettingsBinding implements ViewBinding {
    public final LinearLayout root;
    public final MaterialButton btnVersionInfo;
    public final FrameLayout flToolbar;
    public final ImageView ivBack;
    public final TextView tvFeedback;
    public final TextView tvPrivacyPolicy;
    public final TextView tvRating;
    public final TextView tvShare;
    public final TextView tvTermsOfUse;
    public final TextView tvTutorial;
    public final TextView tvVersion;

    /**
     * Seven TextView parameters sit in a row, so two of them swapped still compiles and binds each
     * field to the other's view. Keep this order: feedback, privacy policy, rating, share, terms
     * of use, tutorial, version.
     */
    public SettingsBinding(LinearLayout root, MaterialButton btnVersionInfo, FrameLayout flToolbar, ImageView ivBack,
                           TextView tvFeedback, TextView tvPrivacyPolicy, TextView tvRating, TextView tvShare,
                           TextView tvTermsOfUse, TextView tvTutorial, TextView tvVersion) {
        this.root = root;
        this.btnVersionInfo = btnVersionInfo;
        this.flToolbar = flToolbar;
        this.ivBack = ivBack;
        this.tvFeedback = tvFeedback;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvRating = tvRating;
        this.tvShare = tvShare;
        this.tvTermsOfUse = tvTermsOfUse;
        this.tvTutorial = tvTutorial;
        this.tvVersion = tvVersion;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
