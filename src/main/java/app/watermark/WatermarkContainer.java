/*
 * FrameLayout that hosts watermark element views and keeps the folder name that image creators use
 * to find temp copies. Its static helper styles any view from a WatermarkCanvas's colour and
 * corner radius.
 */
package app.watermark;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import arch.potato.widget.util.WidgetUtilsKt;

import com.evradex.feat.watermark.old.model.WatermarkCanvas;
import com.evradex.feat.watermark.old.model.WatermarkColor;

import screen.ScreenUtil;

public final class WatermarkContainer extends FrameLayout {

    private int getPaddingLeftWithForeground() {
        return this.getPaddingLeft();
    }

    private int getPaddingRightWithForeground() {
        return this.getPaddingRight();
    }

    private int getPaddingTopWithForeground() {
        return this.getPaddingTop();
    }

    private int getPaddingBottomWithForeground() {
        return this.getPaddingBottom();
    }

    public String folder;

    public WatermarkContainer(Context context) {
        super(context, null);
        // With clipping off, children may draw outside the padding and the container's bounds.
        this.setClipToPadding(false);
        this.setClipChildren(false);
    }

    public static void applyBackground(WatermarkCanvas background, View view) {
        WatermarkColor color = background.getColor();
        // A null or transparent colour clears the background entirely instead of painting that
        // colour.
        if (color != null && !color.isTransparent()) {
            WatermarkColor backgroundColor = background.getColor();
            view.setBackgroundColor(backgroundColor.getHex());
        } else {
            view.setBackground(null);
        }

        // The corner radius is applied to the outline even when the background was cleared.
        float radius = ScreenUtil.dpToPx(background.getCornerRadius());
        WidgetUtilsKt.setOutlineRadius(view, radius);
    }
}
