/*
 * Adds a watermark element's view to the container, sized and placed from the element's dp values,
 * and then runs creator on it to fill in the content.
 */
package app.watermark;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evradex.feat.watermark.old.model.BriviTia;

import kotlin.jvm.functions.Function1;

import screen.ScreenUtil;

public final class BriviTiaLayout {
    public static final void addElementToContainer(WatermarkContainer container, View view, BriviTia data, Function1 creator) {
        // A stored width of 0 means wrap content and -1 means match parent. Any other value is
        // converted with dpToPx and truncated to an int.
        int width = (data.getWidth() == 0.0F) ? FrameLayout.LayoutParams.WRAP_CONTENT : (data.getWidth() == -1.0F) ? FrameLayout.LayoutParams.MATCH_PARENT : (int) ScreenUtil.dpToPx(data.getWidth());
        // Height follows the same rule, except that a TextView given an explicit height still
        // wraps its content, so its text decides the height.
        int height = (data.getHeight() == 0.0F) ? FrameLayout.LayoutParams.WRAP_CONTENT : (data.getHeight() == -1.0F) ? FrameLayout.LayoutParams.MATCH_PARENT : (!(view instanceof TextView) ? (int) ScreenUtil.dpToPx(data.getHeight()) : FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.setMarginStart((int) ScreenUtil.dpToPx(data.getX()));
        layoutParams.topMargin = (int) ScreenUtil.dpToPx(data.getY());
        container.addView(view, layoutParams);
        // creator runs after addView, so it gets a view that is already in the container with its
        // layout params.
        creator.invoke(view);
    }
}
