/*
 * Drives visual feedback for dragging items in a RecyclerView. d runs for each drag frame: it
 * plays a one-time 50 ms grow to 1.1 when pendingGrow is set, raises the item's elevation above
 * its siblings on the first active frame, and saves the old value in a view tag. a runs on
 * release: it plays a matching shrink when pendingRelease is set, restores the saved elevation,
 * clears translation and the selection tracker entry, optionally moves the pager to the tracker's
 * position, and refreshes media list fragments.
 */
package app.preview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.MediaListFragment;
import app.util.CloseHelper;

import com.evradex.gsxj.R;

import java.util.List;

public final class PreviewTouchCallback extends ItemTouchHelper.Callback {
    public final PreviewActivity preview;

    public PreviewTouchCallback(PreviewActivity preview) {
        this.preview = preview;
    }

    @Override
    public final void a(RecyclerView.ViewHolder holder) {
        // Alpha is forced back to fully opaque whatever the drag changed it to.
        holder.itemView.setAlpha(1.0F);

        PreviewActivity preview = this.preview;
        // The flag is cleared as it is read, so the shrink plays only on the first release after
        // the flag is set.
        if (preview.pendingRelease) {
            preview.pendingRelease = false;

            AnimatorSet animation = new AnimatorSet();
            animation.playTogether(
                    ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1.1F, 1.0F),
                    ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1.1F, 1.0F)
            );
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(50L);
            animation.start();

            animation.addListener(new ReleaseAnimatorListener(this));
        }

        View itemView = holder.itemView;
        // The elevation stored by d is put back only if it is a Float; clearing the tag afterwards
        // lets the next drag save a fresh value.
        Object elevation = itemView.getTag(R.id.item_touch_helper_previous_elevation);
        if (elevation instanceof Float) {
            ViewCompat.i_2.s(itemView, ((Float) elevation).floatValue());
        }
        itemView.setTag(R.id.item_touch_helper_previous_elevation, null);

        // Zeroing translation undoes the offsets that d applied during the drag.
        itemView.setTranslationX(0.0F);
        itemView.setTranslationY(0.0F);

        preview.selectionTracker.clearItem(holder.c());

        if (preview.syncViewToTouch) {
            int position = preview.selectionTracker.getCurrentPosition();
            // The jump is skipped when the tracker reports -1 or the pager already shows that
            // position.
            if (preview.viewPager.getCurrentItem() != position && position != -1) {
                // Detaching and reattaching the same adapter makes the pager rebuild its pages
                // before the jump; with no adapter attached, only the jump runs.
                if (preview.viewPager.getAdapter() != null) {
                    preview.viewPager.setAdapter(null);
                    preview.viewPager.setAdapter(preview.previewAdapter);
                }
                preview.viewPager.b(position, false);
            }
        }

        // Fragments are refreshed only when the settings flag is on and CloseHelper does not
        // report the host as finishing.
        if (preview.config.settings.get().enabled && !CloseHelper.isFinishing(preview.p())) {
            List<Fragment> fragments = preview.p().D().H();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                // Every MediaListFragment in the list is refreshed, not just the first one found.
                if (fragment instanceof MediaListFragment) {
                    ((MediaListFragment) fragment).refresh(true);
                }
            }
        }
    }

    @Override
    public final void d(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
        PreviewActivity preview = this.preview;
        // The flag is consumed on the first frame, so the grow animation runs once per drag rather
        // than every frame.
        if (preview.pendingGrow) {
            preview.pendingGrow = false;

            AnimatorSet animation = new AnimatorSet();
            animation.playTogether(
                    ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1.0F, 1.1F),
                    ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1.0F, 1.1F)
            );
            animation.setDuration(50L);
            animation.setInterpolator(new LinearInterpolator());
            animation.start();

            animation.addListener(new GrowAnimatorListener(this));
        }

        View itemView = viewHolder.itemView;

        // A null tag marks the first active frame of a drag, so the original elevation is saved
        // once and not overwritten by the raised value.
        if (isCurrentlyActive && itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
            Float elevationValue = Float.valueOf(ViewCompat.i_2.i(itemView));
            int childCount = recyclerView.getChildCount();
            float maxElevation = 0.0F;

            // Takes the highest elevation among the other children, e.g. siblings at 2 and 4 lift
            // the dragged item to 5.
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                if (child != itemView) {
                    float elevation1 = ViewCompat.i_2.i(child);
                    if (elevation1 > maxElevation) {
                        maxElevation = elevation1;
                    }
                }
            }

            // lift the dragged item above all its siblings
            ViewCompat.i_2.s(itemView, maxElevation + 1.0F);
            itemView.setTag(R.id.item_touch_helper_previous_elevation, elevationValue);
        }

        // Translation follows the reported offsets on every call, including frames after release
        // when isCurrentlyActive is false.
        itemView.setTranslationX(dX);
        itemView.setTranslationY(dY);
    }
}
