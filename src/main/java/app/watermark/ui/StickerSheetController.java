package app.watermark.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.h0_2;

import com.google.android.material.bottomsheet.BounceBottomSheetBehavior;
import com.evradex.feat.watermark.old.model.StickerCategory;

import java.util.List;

import na.l_2;

import app.binding.TabsLayoutBinding;

import app.watermark.editor.EditorListener;

import app.ui.ControlClickListener;

import screen.ScreenUtil;

import z9.h_2;
import z9.q_2;

public final class StickerSheetController {
    public final Fragment fragment;
    public final TabsLayoutBinding binding;
    public final BounceBottomSheetBehavior<ConstraintLayout> behavior;
    public final l_2<Boolean, q_2> onDismissListener;

    public StickerSheetController(Fragment fragment, TabsLayoutBinding tabsLayoutBinding, l_2<Boolean, q_2> dismissListener) {
        this.fragment = fragment;
        this.binding = tabsLayoutBinding;
        // Keep this assignment ahead of the callback registration below, which reads the field
        // whenever the sheet reaches state 5.
        this.onDismissListener = dismissListener;
        ConstraintLayout constraintRoot = tabsLayoutBinding.getConstraintRoot();
        BounceBottomSheetBehavior<ConstraintLayout> bottomSheetBehavior = BounceBottomSheetBehavior.x(constraintRoot);
        this.behavior = bottomSheetBehavior;
        bottomSheetBehavior.E(true);
        bottomSheetBehavior.N = false;
        bottomSheetBehavior.J = false;
        bottomSheetBehavior.F(ScreenUtil.dpToPxInt(240));
        // Passes 5, the value SheetCallback treats as hidden; dismiss() passes the same value.
        bottomSheetBehavior.G(5);
        bottomSheetBehavior.s(new SheetCallback(this));
        tabsLayoutBinding.title.setOnClickListener(new ControlClickListener(12, this));
    }

    /**
     * The host fragment hears of the close only if it implements EditorListener; otherwise no
     * notice is sent.
     */
    public final void dismiss() {
        this.behavior.G(5);
        Fragment host = this.fragment;
        if (host instanceof EditorListener) {
            ((EditorListener) host).onStickerSheetClosed(this);
        }
    }

    public static final class CategoryPagerAdapter extends h0_2 {
        public final List<StickerCategory> categories;

        public CategoryPagerAdapter(FragmentManager fragmentManager, List<StickerCategory> list) {
            super(fragmentManager);
            this.categories = list;
        }

        @Override 
        public final int getCount() {
            return this.categories.size();
        }

        @Override 
        public final CharSequence getPageTitle(int i) {
            return androidx.fragment.app.l_2.o(" ", this.categories.get(i).getTitle(), " ");
        }

        /**
         * Builds a new StickerListFragment on every call, with the category's type stored under
         * the key "data". i must lie in 0..getCount()-1, or List.get throws.
         */
        @Override 
        public final Fragment getItem(int i) {
            StickerCategory stickerCategory = this.categories.get(i);
            Fragment stickerListFragment = new StickerListFragment();
            h_2[] pairArr = new h_2[1];
            pairArr[0] = new h_2("data", Integer.valueOf(stickerCategory.getType()));
            stickerListFragment.f0(l1.d.a(pairArr));
            return stickerListFragment;
        }
    }
}
