package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A decoration adding spacing around items.
 */
public final class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;
    public final int spanCount;

    /**
     * Construct a new decoration whose column number is {@link Integer#MAX_VALUE}.
     * @param spacing the current spacing
     */
    public EdgeSpacingDecoration(int spacing) {
        this.spanCount = Integer.MAX_VALUE;
        this.spacing = spacing;
    }

    @Override
    public final void f(Rect outRect, View view, RecyclerView parent) {
        int layoutPosition;

        var holder = RecyclerView.N(view);
        if (holder != null) {
            layoutPosition = holder.c();
        } else {
            layoutPosition = -1;
        }

        // With spanCount at Integer.MAX_VALUE, column equals the position, and the offsets divide
        // to 0 for small products. With spacing 16, position 0 gets left 16 and later items get
        // left 0; all get right 16.
        int column = layoutPosition % spanCount; // item column
        int leftOffset = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
        outRect.left = layoutPosition == 0 ? spacing - leftOffset : leftOffset; // first item gets a leading gap
        outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /spanCount) * spacing)

        // Every int position is below Integer.MAX_VALUE, so every item gets top spacing.
        if (layoutPosition < spanCount) // top edge
            outRect.top = spacing;
        outRect.bottom = spacing; // item bottom
    }
}
