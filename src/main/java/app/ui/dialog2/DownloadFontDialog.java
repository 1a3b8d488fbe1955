/*
 * Modal dialog shown while a watermark font is downloaded. The constructor fixes its look and
 * turns off cancelling. onShown binds the close button and the progress bar, then starts the
 * download coroutine, passing the dialog itself so the job can reach font and onDownloaded. The
 * returned Job is kept in downloadJob.
 */
package app.ui.dialog2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import arch.potato.widget.util.WatermarkFont;

import app.binding.FrameLayoutBinding;

import com.evradex.gsxj.R;

import kotlinx.coroutines.Job;

import app.dialog.CustomDialog;

import kotlin.jvm.functions.Function1;

import java.io.File;

import app.ui.ControlClickListener;

import kotlin.Unit;

import util.CoroutineUtils;

import androidx.viewbinding.ViewBindings;

public final class DownloadFontDialog extends CustomDialog {

    public FrameLayoutBinding binding;
    public final WatermarkFont font;
    public final Function1<File, Unit> onDownloaded;
    public Job downloadJob;

    @SuppressWarnings("unchecked")
    public DownloadFontDialog(WatermarkFont font, Function1<? super File, Unit> onDownloaded) {
        super(R.layout.dialog_download_font);
        this.font = font;
        // The unchecked cast narrows Function1<? super File, Unit> to Function1<File, Unit>. This
        // holds because a function that accepts any supertype of File also accepts a File.
        this.onDownloaded = (Function1<File, Unit>) onDownloaded;

        backgroundColor = Integer.MIN_VALUE;
        // With cancelable false, the close button wired in onShown is the dialog's own way out.
        cancelable = false;
        enterAnimation = CoroutineUtils.enterAnimation(320L);
        exitAnimation = CoroutineUtils.exitAnimation(240L);
    }

    @Override
    protected void onShown(ViewGroup view) {
        super.onShown(view);
        View contentView = view.findViewById(R.id.ll_dialog_root);
        int id;
        id = R.id.iv_close;
        ImageView close;
        // Required children are looked up in nesting order, and the first one missing throws a
        // NullPointerException that names its resource. The binding is therefore built only when
        // both the close button and the progress bar exist.
        if ((close = (ImageView) ViewBindings.findChildViewById(contentView, id)) != null) {
            id = R.id.progress;
            ProgressBar progress;
            if ((progress = (ProgressBar) ViewBindings.findChildViewById(contentView, id)) != null) {
                // contentView fills both the root slot and a FrameLayout slot, so the root view
                // must be a FrameLayout or the cast throws.
                binding = new FrameLayoutBinding(
                        (FrameLayout) contentView, close, (FrameLayout) contentView, progress);
            } else {
                id = R.id.progress;
                throw new NullPointerException("Missing required view with ID: "
                        .concat(contentView.getResources().getResourceName(id)));
            }
        } else {
            id = R.id.iv_close;
            throw new NullPointerException("Missing required view with ID: "
                    .concat(contentView.getResources().getResourceName(id)));
        }
        close.setOnClickListener(new ControlClickListener(7, this));
        // Started last, after the binding exists and the close button is wired; the returned Job
        // is stored in downloadJob.
        downloadJob = FontDownloadShownCoroutineKt.start(this);
    }

}
