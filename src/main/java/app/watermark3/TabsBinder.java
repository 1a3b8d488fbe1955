/*
 * Callback run with the loaded category list. It hides the progress view, adds one tab per
 * WatermarkCategory with the first tab selected, then reports the selected tab position to the
 * fragment's view model.
 */
package app.watermark3;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.evradex.feat.watermark.model.WatermarkCategory;

import java.util.ArrayList;

import com.evradex.feat.watermark.databinding.WatermarkListBinding;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class TabsBinder extends Lambda implements Function1 {

    public final WatermarkListSheet fragment;

    public TabsBinder(WatermarkListSheet fragment)
    {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        ArrayList categories = (ArrayList) obj;
        View progress = this.fragment.getBinding().progress;
        progress.setVisibility(View.GONE);
        WatermarkListBinding binding = fragment.getBinding();
        int index = 0;
        for (Object object : categories) {
            int nextIndex = index + 1;
            // Guards against the index counter wrapping past Integer.MAX_VALUE.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            WatermarkCategory category = (WatermarkCategory) object;
            TabLayout.Tab tab = binding.tabLayout.newTab();
            // Each title is padded with two spaces on each side, e.g. "Food" becomes "  Food  ".
            String title = "  " + category.getTitle() + "  ";
            tab.setText(title);
            TabLayout tabs = binding.tabLayout;
            boolean select = index == 0;
            tabs.addTab(tab, select);
            index = nextIndex;
        }
        // With an empty list and no existing tabs, TabLayout reports -1 as the selected position,
        // and that value is passed on.
        this.fragment.getViewModel().selectTab(binding.tabLayout.getSelectedTabPosition());
        return Unit.INSTANCE;
    }
}
