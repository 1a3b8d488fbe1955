/*
 * Binds one of three sheet layouts to a shared set of fields. Whichever constructor is used
 * records a type of 0, 1 or 2, and getRoot uses it to choose the root's cast. The content, tabs
 * and pager fields hold different widgets for each type. getIvClose and getRvFonts cast them
 * assuming the type-0 form that bind builds, and bind passes the root view itself as both root and
 * content.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import com.evradex.gsxj.R;

public final class TabsLayoutBinding implements ViewBinding {

    public final int type;
    public final ViewGroup root;

    /**
     * Inner container or button, depending on the layout.
     */
    public final View content;

    /**
     * The title text.
     */
    public final TextView title;

    /**
     * Tabs, image or container, depending on the layout.
     */
    public final View tabs;

    /**
     * Pager, list or text, depending on the layout.
     */
    public final View pager;

    public TabsLayoutBinding(LinearLayout root, MaterialButton content, TextView title, LinearLayout tabs, TextView pager) {
        this.type = 1;
        this.root = root;
        this.content = content;
        this.title = title;
        this.tabs = tabs;
        this.pager = pager;
    }

    /**
     * In type 0 the close image is stored in tabs and the font list in pager; getIvClose and
     * getRvFonts read them back from there.
     */
    public TabsLayoutBinding(ConstraintLayout root, ConstraintLayout content, ImageView tabs, RecyclerView pager, TextView title) {
        this.type = 0;
        this.root = root;
        this.content = content;
        this.tabs = tabs;
        this.pager = pager;
        this.title = title;
    }

    public TabsLayoutBinding(ConstraintLayout root, ConstraintLayout content, TabLayout tabs, TextView title, ViewPager pager) {
        this.type = 2;
        this.root = root;
        this.content = content;
        this.tabs = tabs;
        this.title = title;
        this.pager = pager;
    }

    /**
     * Binds the font sheet's layout (type 0, root cl_root).
     */
    public static TabsLayoutBinding bind(View view) {
        // Each lookup is cast directly: a view of another class under iv_close or rv_fonts throws
        // ClassCastException, while a missing id only yields null.
        return new TabsLayoutBinding((ConstraintLayout) view, (ConstraintLayout) view,
                (ImageView) view.findViewById(R.id.iv_close), (RecyclerView) view.findViewById(R.id.rv_fonts),
                (TextView) view.findViewById(R.id.tv_sheet_title));
    }

    /**
     * Only valid for type 0; tabs holds a LinearLayout in type 1 and a TabLayout in type 2, so the
     * cast would throw for those.
     */
    public final ImageView getIvClose() {
        return (ImageView) tabs;
    }

    public final RecyclerView getRvFonts() {
        return (RecyclerView) pager;
    }

    public final ConstraintLayout getConstraintRoot() {
        // Both branches cast to ConstraintLayout, so calling this on a type-1 binding, whose root
        // is a LinearLayout, throws ClassCastException.
        switch (type) {
            case 0:
                return (ConstraintLayout) root;
            default:
                return (ConstraintLayout) root;
        }
    }

    @Override
    public final View getRoot() {
        // Types 0 and 2 go through getConstraintRoot; type 1 is the only LinearLayout root.
        switch (type) {
            case 0:
                return getConstraintRoot();
            case 1:
                return (LinearLayout) root;
            default:
                return getConstraintRoot();
        }
    }
}
