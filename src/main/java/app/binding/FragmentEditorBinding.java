/*
 * Binds the photo editor screen from its CoordinatorLayout root. Top-level views are resolved
 * directly, and sheet builds a TabsLayoutBinding for each of the two list sheets. The two sheets
 * reuse one layout, so their inner views are searched inside each sheet rather than from the root,
 * and the sticker pager is then given a distinct id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.evradex.gsxj.R;
import com.evradex.watermark.view.CustomFrameLayout;
import com.evradex.watermark.view.ZoomLayout;
import com.google.android.material.tabs.TabLayout;

import android.widget.TextView;

/**
 * The photo editor's views (R.layout.fragment_wemark_editor).
 */
public final class FragmentEditorBinding implements ViewBinding {
    public final CoordinatorLayout root;
    public final View ivNavBack;
    public final View btnExport;
    public final View tvWatermark;
    public final View tvSticker;
    public final View flBottomBar;
    /** The picture; also read as imagePreview and editArea. */
    public final ImageView ivPicture;
    public final ImageView imagePreview;
    public final ImageView editArea;
    public final ZoomLayout zoomLayout;
    public final CustomFrameLayout flLayer;
    public final TabsLayoutBinding layoutWatermarkListSheet;
    public final TabsLayoutBinding layoutStickerListSheet;

    private FragmentEditorBinding(CoordinatorLayout root) {
        this.root = root;
        this.ivNavBack = root.findViewById(R.id.iv_nav_back);
        this.btnExport = root.findViewById(R.id.btn_export);
        this.tvWatermark = root.findViewById(R.id.tv_watermark);
        this.tvSticker = root.findViewById(R.id.tv_sticker);
        this.flBottomBar = root.findViewById(R.id.fl_bottom_bar);
        this.ivPicture = root.findViewById(R.id.iv_picture);
        // Same object as ivPicture, not a copy, so changes made through any of the three names
        // show on the one view.
        this.imagePreview = ivPicture;
        this.editArea = ivPicture;
        this.zoomLayout = root.findViewById(R.id.zoom_layout);
        this.flLayer = root.findViewById(R.id.fl_layer);
        // sheet needs each included sheet's root to be a ConstraintLayout; any other type fails
        // the cast here.
        this.layoutWatermarkListSheet = sheet(root.findViewById(R.id.layout_watermark_list_sheet));
        // The renumbering below runs in the constructor, so it comes before any adapter a caller
        // later sets on the sticker pager.
        this.layoutStickerListSheet = sheet(root.findViewById(R.id.layout_sticker_list_sheet));
        // Both sheets include one layout, and FragmentPagerAdapter finds its pages' container and
        // tags them by the pager's id, so the sticker sheet's pager takes an id of its own.
        this.layoutStickerListSheet.pager.setId(R.id.sticker_view_pager);
    }

    private static TabsLayoutBinding sheet(ConstraintLayout sheet) {
        // Each lookup starts at the given sheet, so the ids that both sheets share resolve to that
        // sheet's own views; searching from the root would return the same views for both.
        return new TabsLayoutBinding(sheet, (ConstraintLayout) sheet.findViewById(R.id.cl_sheet_content),
                (TabLayout) sheet.findViewById(R.id.tab_layout), (TextView) sheet.findViewById(R.id.tv_sheet_title),
                (ViewPager) sheet.findViewById(R.id.view_pager));
    }

    public static FragmentEditorBinding bind(View view) {
        return new FragmentEditorBinding((CoordinatorLayout) view);
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }
}
