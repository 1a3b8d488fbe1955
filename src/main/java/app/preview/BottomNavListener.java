/*
 * Relays bottom navigation bar events to a PreviewActivity: a refreshes the preview, b is ignored,
 * and c opens the media item at the pager's current page.
 */
package app.preview;

import com.luck.picture.lib.widget.BottomNavBar;

public final class BottomNavListener extends BottomNavBar.a_2 {
    public final PreviewActivity preview;

    public BottomNavListener(PreviewActivity preview) {
        this.preview = preview;
    }

    @Override
    public final void a() {
        this.preview.updatePreview();
    }

    @Override
    public final void b() {
        // this event needs no handling here
    }

    @Override
    public final void c() {
        int currentPosition = this.preview.viewPager.getCurrentItem();
        // The size check skips positions past the end of the list, e.g. with 3 items a current
        // item of 3 opens nothing.
        if (this.preview.mediaList.size() > currentPosition) {
            this.preview.openMedia(this.preview.mediaList.get(currentPosition), false);
        }
    }
}
