/*
 * Pairs a FrameLayout root with its EditText, so callers can reach the text field and pass the
 * root on as a ViewBinding.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class SearchBinding implements ViewBinding {

    public final FrameLayout root;

    public final EditText editText;

    public SearchBinding(FrameLayout root, EditText editText) {
        this.root = root;
        this.editText = editText;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
