package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A decoration fixing equally spaced items.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;
    public final int spanCount;
    public final boolean includeEdge;

    /**
     * Construct a new decoration with explicit spacing.
     * @param spanCount the column number
     * @param spacing the current spacing
     * @param includeEdge true to add spacing on the outer edges
     */
    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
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

        // spanCount must be nonzero. A view with no holder gets position -1, and Java's remainder
        // makes its column -1.
        int column = layoutPosition % spanCount; // item column
        // With spacing 12 and spanCount 3, columns get left 12, 8, 4 and right 4, 8, 12. Each
        // inner gap sums to 12, and the outer edges are 12.
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
        } else {
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /spanCount) * spacing)
        }

        // Position -1 is also below spanCount, so it gets top spacing too.
        if (layoutPosition < spanCount) // top edge
            outRect.top = spacing;
        outRect.bottom = spacing; // item bottom
    }
}
