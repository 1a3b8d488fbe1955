/*
 * Animates a MagicalView into a new layout with a 250 ms transition of bounds, transforms and
 * image transforms on the parent group. Within that transition it sizes the current preview page's
 * photo from the registered TransitionItem and clears translation. It then applies width, height,
 * top and left margin through MarginHolder and finally calls b(true).
 */
package app.transition;

import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.magical.MagicalView;

import app.preview.PreviewActivity;
import app.preview.ResultCallback;
import previewholder.PreviewViewHolder;

public final class TransitionRunnable implements Runnable {
    public final MagicalView view;

    public TransitionRunnable(MagicalView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        MagicalView magicalView = this.view;
        // The parent must be a ViewGroup, since it serves as the scene root for the transition.
        ViewGroup viewGroup = (ViewGroup) magicalView.p.getParent();
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.setDuration(250L);
        TransitionSet addTransition = transitionSet.addTransition(new ChangeBounds()).addTransition(new ChangeTransform());
        addTransition.addTransition(new ChangeImageTransform());
        // beginDelayedTransition must come before the layout changes below, so they are captured
        // and animated instead of applied instantly.
        TransitionManager.beginDelayedTransition(viewGroup, addTransition);
        // The view's callback is cast to ResultCallback to reach the PreviewActivity; any other
        // type throws ClassCastException.
        PreviewActivity previewActivity = ((ResultCallback) magicalView.w).preview;
        int position = previewActivity.position;
        // When the position is shifted, the registry index is one ahead, so position 2 looks up
        // item 3.
        int itemIndex = previewActivity.isPositionShifted ? position + 1 : position;
        TransitionItem transitionItem = ItemRegistry.getItem(itemIndex);
        // With no registered item, the photo's size and scale type are left as they are.
        if (transitionItem != null) {
            PreviewViewHolder holder = previewActivity.adapter.getHolder(previewActivity.viewPager.getCurrentItem());
            if (holder != null) {
                holder.photoView.getLayoutParams().width = transitionItem.width;
                holder.photoView.getLayoutParams().height = transitionItem.height;
                // Width and height come from the item, and CENTER_CROP fills that box, cropping
                // the image as needed.
                holder.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
        View view = magicalView.p;
        // Translation is cleared so only the margins and size set below place the view.
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        float width = magicalView.e;
        MarginHolder marginHolder = magicalView.r;
        marginHolder.setWidth(width);
        marginHolder.setHeight(magicalView.d);
        marginHolder.setTopMargin(magicalView.c);
        // MarginHolder has no left-margin setter, so leftMargin is written into its params and
        // applied to the view directly.
        ViewGroup.MarginLayoutParams marginLayoutParams = marginHolder.params;
        marginLayoutParams.leftMargin = magicalView.b;
        marginHolder.view.setLayoutParams(marginLayoutParams);
        magicalView.b(true);
    }
}
