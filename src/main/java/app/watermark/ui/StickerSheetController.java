/*
 * Drives a bottom sheet of sticker categories inside a host fragment. The constructor wraps the
 * binding's constraint root in a BottomSheetBehavior, starts it hidden and registers a
 * SheetCallback that reports hiding. show() makes the root visible and expands the sheet;
 * dismiss() hides it and notifies the host. loadOnline() fills a ViewPager with one
 * StickerListFragment page per category and links the tabs to it.
 */
package app.watermark.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.os.BundleKt;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.evradex.feat.watermark.old.model.StickerCategory;

import java.util.List;

import kotlin.jvm.functions.Function1;

import app.binding.TabsLayoutBinding;

import app.watermark.editor.EditorListener;

import app.ui.ControlClickListener;

import screen.ScreenUtil;

import kotlin.Pair;
import kotlin.Unit;

public final class StickerSheetController {
    public final Fragment fragment;
    public final TabsLayoutBinding binding;
    public final BottomSheetBehavior<ConstraintLayout> behavior;
    /**
     * Receives true from show() and false from SheetCallback once the sheet is hidden.
     */
    public final Function1<Boolean, Unit> onDismissListener;

    public StickerSheetController(Fragment fragment, TabsLayoutBinding tabsLayoutBinding, Function1<Boolean, Unit> dismissListener) {
        this.fragment = fragment;
        this.binding = tabsLayoutBinding;
        this.onDismissListener = dismissListener;
        ConstraintLayout constraintRoot = tabsLayoutBinding.getConstraintRoot();
        // BottomSheetBehavior.from throws unless the root's layout params carry a
        // BottomSheetBehavior, so the layout must declare one.
        BottomSheetBehavior<ConstraintLayout> bottomSheetBehavior = BottomSheetBehavior.from(constraintRoot);
        this.behavior = bottomSheetBehavior;
        // Hideable must be on for the STATE_HIDDEN used here and in dismiss().
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setSkipCollapsed(false);
        bottomSheetBehavior.setPeekHeight(ScreenUtil.dpToPxInt(240));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.addBottomSheetCallback(new SheetCallback(this));
        tabsLayoutBinding.title.setOnClickListener(new ControlClickListener(12, this));
    }

    public final void dismiss() {
        // When the behavior reaches the hidden state, SheetCallback sets the view GONE and reports
        // false.
        this.behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        Fragment host = this.fragment;
        // The host is told only when it implements EditorListener; any other host just sees the
        // sheet hide.
        if (host instanceof EditorListener) {
            ((EditorListener) host).onStickerSheetClosed(this);
        }
    }

    /**
     * Shows the categories as pages of sticker grids, one tab each.
     */
    public final void loadOnline(List<StickerCategory> categories) {
        ViewPager pager = (ViewPager) binding.pager;
        // The child fragment manager keeps the page fragments owned by the host fragment; each
        // call replaces the previous adapter.
        pager.setAdapter(new CategoryPagerAdapter(fragment.getChildFragmentManager(), categories));
        ((TabLayout) binding.tabs).setupWithViewPager(pager);
    }

    public final void show() {
        // The root is made visible before expanding, since SheetCallback may have set the sheet
        // GONE when it was last hidden.
        binding.getRoot().setVisibility(View.VISIBLE);
        this.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        this.onDismissListener.invoke(true);
    }

    public static final class CategoryPagerAdapter extends FragmentPagerAdapter {
        public final List<StickerCategory> categories;

        public CategoryPagerAdapter(FragmentManager fragmentManager, List<StickerCategory> categories) {
            super(fragmentManager);
            this.categories = categories;
        }

        @Override 
        public final int getCount() {
            return this.categories.size();
        }

        @Override 
        public final CharSequence getPageTitle(int position) {
            // Each title is padded with one space on each side.
            return " " + this.categories.get(position).getTitle() + " ";
        }

        /**
         * Builds a new StickerListFragment on every call, with the category's type stored under
         * the key "data". position must lie in 0..getCount()-1, or List.get throws.
         */
        @Override 
        public final Fragment getItem(int position) {
            StickerCategory stickerCategory = this.categories.get(position);
            Fragment stickerListFragment = new StickerListFragment();
            Pair[] pairArr = new Pair[1];
            pairArr[0] = new Pair("data", Integer.valueOf(stickerCategory.getType()));
            stickerListFragment.setArguments(BundleKt.bundleOf(pairArr));
            return stickerListFragment;
        }
    }
}
