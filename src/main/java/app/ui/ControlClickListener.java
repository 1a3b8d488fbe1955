/*
 * Handles clicks for several label, watermark, font and sticker views. The actions are expanding
 * or collapsing a TagFlexbox, clearing a label field, opening a new-label dialog, dismissing
 * sheets and dialogs, forwarding item clicks from list holders, cancelling a font download, and
 * opening settings. Each listener holds one kind and one target fixed at construction.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.watermark.ui.StickerSheetController;

import app.ui.list.OnItemClickListener;

import arch.potato.widget.TagFlexbox;

import databinding.NewLabelBinding;

import com.evradex.feat.watermark.model.WatermarkListData;
import com.evradex.watermark.ui.main.BottomActionHolder;
import com.evradex.watermark.ui.settings.SettingsActivity;

import kotlinx.coroutines.Job;

import app.dialog3.BaseDialog;

import edit.NewLabelCallback;
import watermark.edit.NewLabelDialog;
import watermark.edit.WatermarkEditPanel;

import app.ui.dialog2.DownloadFontDialog;
import app.ui.dialog2.WatermarkBackgroundEditorDialog;
import app.ui.dialog2.WatermarkFontSheet;

import app.watermark3.WatermarkListSheet;
import app.watermark3.WatermarkViewHolder;

/**
 * Dispatches on kind to one of its click actions. Target must have the type its case casts
 * to, or onClick throws ClassCastException.
 */
public final class ControlClickListener implements View.OnClickListener {
    // Selects which click action runs
    public final int kind;
    /**
     * Object whose type depends on kind; each case casts it to the type it needs.
     */
    public final Object target;

    public ControlClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                TagFlexbox flexbox = (TagFlexbox) this.target;
                // Flips expanded and keeps the new value, so the toggle, when present, is checked
                // to match the flexbox.
                boolean expanded = flexbox.expanded ^= true;
                TagFlexbox.ExpandToggle toggle = flexbox.expandToggle;
                if (toggle != null) {
                    toggle.setChecked(expanded);
                }
                // Resets measured and requests layout so the flexbox is laid out again for its new
                // expanded state.
                flexbox.measured = false;
                flexbox.requestLayout();
                return;
            }
            case 2: {
                NewLabelBinding binding = (NewLabelBinding) this.target;
                // Clears only the content field; the custom name field keeps its text.
                binding.etCustomContent.setText(null);
                return;
            }
            case 3: {
                WatermarkEditPanel panel = (WatermarkEditPanel) this.target;
                // Opens a new-label dialog with a LabelData of two fixed strings, two null
                // arguments, and a NewLabelCallback bound to the panel.
                new NewLabelDialog(new NewLabelDialog.LabelData("\u65b0\u589e\u81ea\u5b9a\u4e49\u9879", "\u8f93\u5165\u5185\u5bb9"), null,
                        null, new NewLabelCallback(panel)).showDialog();
                return;
            }
            case 4: {
                // The sheet is used only as a BaseDialog, to dismiss it with its animation.
                BaseDialog dialog = (WatermarkListSheet) this.target;
                dialog.dismissWithAnimation();
                return;
            }
            case 5: {
                WatermarkViewHolder holder = (WatermarkViewHolder) this.target;
                Object item = holder.item;
                // Clicks on an already-checked item do nothing; item must be a WatermarkListData
                // or the cast throws.
                if (!((WatermarkListData) item).isChecked()) {
                    OnItemClickListener listener = holder.getItemClickListener();
                    if (listener != null) {
                        Object current = holder.item;
                        // Passes the holder's position, the clicked view and the current item to
                        // the listener.
                        listener.onItemClick(holder.getItemPosition(), view, current);
                    }
                }
                return;
            }
            case 7: {
                DownloadFontDialog dialog = (DownloadFontDialog) this.target;
                // Cancels any running download before dismissing; with no job, only the dismissal
                // runs.
                Job job = dialog.downloadJob;
                if (job != null) {
                    job.cancel(null);
                }
                dialog.dismissWithAnimation();
                return;
            }
            case 8: {
                BaseDialog dialog = (WatermarkFontSheet) this.target;
                dialog.dismissWithAnimation();
                return;
            }
            case 9: {
                WatermarkFontSheet.FontViewHolder holder = (WatermarkFontSheet.FontViewHolder) this.target;
                // Unlike kind 5, font items are forwarded without any checked test, whenever a
                // listener is set.
                OnItemClickListener listener = holder.getItemClickListener();
                if (listener != null) {
                    Object item = holder.item;
                    listener.onItemClick(holder.getItemPosition(), view, item);
                }
                return;
            }
            case 10: {
                BaseDialog dialog = (WatermarkBackgroundEditorDialog) this.target;
                dialog.dismissWithAnimation();
                return;
            }
            case 12: {
                // Dismisses the sticker sheet through its controller rather than as a BaseDialog.
                StickerSheetController controller = (StickerSheetController) this.target;
                controller.dismiss();
                return;
            }
            // Every other kind (the bottom bar uses 13) opens the settings screen.
            default: {
                BottomActionHolder holder = (BottomActionHolder) this.target;
                // The holder's activity serves both as the intent's context and as the one
                // starting SettingsActivity.
                holder.getActivity().startActivity(new Intent(holder.getActivity(), SettingsActivity.class));
                return;
            }
        }
    }
}
