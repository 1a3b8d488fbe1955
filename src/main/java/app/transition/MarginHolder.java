/*
 * Wraps a FrameLayout and its margin layout params so width, height and top margin can be set one
 * at a time. Each setter applies the same params object to the view again, which requests a new
 * layout.
 */
package app.transition;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public final class MarginHolder {
    public final ViewGroup.MarginLayoutParams params;
    public final View view;

    public MarginHolder(FrameLayout view) {
        this.view = view;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The layout params must be MarginLayoutParams; any other type throws ClassCastException
        // here.
        this.params = (ViewGroup.MarginLayoutParams) layoutParams;
        // Inside a LinearLayout the child gravity is forced to START, so the view is aligned to
        // the start edge.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) this.params).gravity = Gravity.START;
        }
    }

    public final void setWidth(float width) {
        // Floats are rounded to the nearest pixel, so 120.5 becomes 121.
        this.params.width = Math.round(width);
        this.view.setLayoutParams(this.params);
    }

    public final void setHeight(float height) {
        this.params.height = Math.round(height);
        this.view.setLayoutParams(this.params);
    }

    public final void setTopMargin(int topMargin) {
        this.params.topMargin = topMargin;
        this.view.setLayoutParams(this.params);
    }
}
