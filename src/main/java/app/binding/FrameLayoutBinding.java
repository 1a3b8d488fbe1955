/*
 * Holds the views of a layout whose root is a FrameLayout and hands that root back through
 * getRoot, along with a progress bar exposed as the indicator view.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FrameLayoutBinding implements ViewBinding {

    public final int type;
    public final ViewGroup root;

    public final View indicator;

    public FrameLayoutBinding(FrameLayout root, ImageView imageView, FrameLayout frameLayout, ProgressBar progressBar) {
        // The type is fixed at 0 here, so getRoot always takes the FrameLayout branch; of the
        // views passed in, only the root and the progress bar are kept.
        this.type = 0;
        this.root = root;
        this.indicator = progressBar;
    }

    @Override
    public final View getRoot() {
        switch (type) {
            case 0:
                return (FrameLayout) root;
            default:
                return (ConstraintLayout) root;
        }
    }
}
