package app.dispatch;

import android.widget.EditText;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.ui.dialog.BottomSheetDialogLayout;
import arch.potato.widget.TagFlexbox;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.evradex.feat.watermark.model.TextElement;
import com.evradex.feat.watermark.model.WatermarkSectionItem;

import java.util.Collections;
import java.util.List;

/**
 * Runs one of several deferred actions, chosen by an action code, on a target and an argument.
 */
public final class MultiActionRunnable implements Runnable {
    public final int action;
    public final Object target;
    public final Object argument;

    /**
     * Arguments come in the order target, action, argument, not the order of the fields.
     */
    public MultiActionRunnable(Object target, int action, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (action) {
            case 17:
                WindowInsetsControllerCompat insetsController = (WindowInsetsControllerCompat) target;
                EditText editText = (EditText) argument;
                // The keyboard is shown before the field takes focus.
                insetsController.show(WindowInsetsCompat.Type.ime());
                editText.requestFocus();
                break;
            case 18:
                BottomSheetBehavior<?> behavior = (BottomSheetBehavior<?>) target;
                BottomSheetDialogLayout layout = (BottomSheetDialogLayout) argument;
                // An automatic peek height reads as -1 and is set again as -1. 0 uses two thirds
                // of the measured height, for example 900 gives 600. Any other value leaves the
                // peek height alone.
                int peekHeight = behavior.getPeekHeight();
                if (peekHeight != BottomSheetBehavior.PEEK_HEIGHT_AUTO) {
                    if (peekHeight == 0) {
                        behavior.setPeekHeight((layout.getMeasuredHeight() * 2) / 3);
                    }
                } else {
                    behavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
                }
                // The default sheet state is applied in every case.
                behavior.setState(layout.getDefaultSheetState());
                break;
            default:
                // Select the tag whose name matches the element's text; otherwise clear every checked tag.
                TextElement element = (TextElement) target;
                TagFlexbox flexbox = (TagFlexbox) argument;
                List<WatermarkSectionItem> selectionList = element.getSelectionList();
                // A missing selection list is treated as an empty one.
                if (selectionList == null) selectionList = Collections.emptyList();
                int selectedIndex = -1;
                int position = 0;
                // The first tag whose name equals the element text wins.
                for (WatermarkSectionItem item : selectionList) {
                    if (item.getName().equals(element.getText())) {
                        selectedIndex = position;
                        break;
                    }
                    position++;
                }
                // In selection mode 0 the tags are never changed; with no match every checked tag
                // is cleared.
                flexbox.performSelectAt(selectedIndex);
                break;
        }
    }
}
