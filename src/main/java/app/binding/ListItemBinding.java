/*
 * Wraps a row view with its thumbnail, downloaded marker and name label. A type flag, set when the
 * binding is built, decides how getRoot casts the root. bind looks the three children up by id and
 * derives the type from the root's class; the getters then return or cast the stored fields.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evradex.gsxj.R;

public final class ListItemBinding implements ViewBinding {
    public final int type;
    public final ViewGroup root;
    public final View icon;
    public final View divider;
    public final TextView label;

    public ListItemBinding(ViewGroup root, View icon, View divider, TextView label, int type) {
        this.type = type;
        this.root = root;
        this.icon = icon;
        this.divider = divider;
        this.label = label;
    }

    /**
     * Binds a row layout: a ConstraintLayout root is type 0, any other root type 1. The font row's
     * views are looked up; a layout without them (the aspect ratio popup) leaves them null.
     */
    public static ListItemBinding bind(View root) {
        ViewGroup group = (ViewGroup) root;
        // findViewById returns null for an id the row lacks, so those fields stay null and the
        // matching getters return null rather than throwing.
        return new ListItemBinding(group, root.findViewById(R.id.iv_font_thumb), root.findViewById(R.id.indicator_downloaded),
                root.findViewById(R.id.tv_font_name), group instanceof ConstraintLayout ? 0 : 1);
    }

    public final ImageView getIvFontThumb() {
        // The field is typed View, so a non-image view stored under iv_font_thumb would make this
        // cast throw ClassCastException.
        return (ImageView) icon;
    }

    public final View getIndicatorDownloaded() {
        return divider;
    }

    public final TextView getTvFontName() {
        return label;
    }

    @Override
    public final View getRoot() {
        // Type 1 casts the root to LinearLayout, so any root that bind saw as non-ConstraintLayout
        // must be a LinearLayout, or this cast throws ClassCastException.
        switch (type) {
            case 0:
                return (ConstraintLayout) root;
            default:
                return (LinearLayout) root;
        }
    }

}
