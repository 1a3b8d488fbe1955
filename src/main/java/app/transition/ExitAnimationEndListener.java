/*
 * Runs when a preview exit animation ends and decides how to leave: it either finishes the host
 * activity or just closes the preview.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity;
import com.luck.picture.lib.magical.MagicalView;

import app.preview.PreviewActivity;
import app.preview.ResultCallback;

public final class ExitAnimationEndListener extends AnimatorListenerAdapter {
    public final MagicalView view;

    public ExitAnimationEndListener(MagicalView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        MagicalViewCallback callback = this.view.w;
        // With no callback set nothing happens, and a callback that is not a ResultCallback throws
        // ClassCastException.
        if (callback != null) {
            PreviewActivity previewActivity = ((ResultCallback) callback).preview;
            // The host is finished only when finishOnExit is set, the host is one of the two
            // picture-selector activities, and canFinish agrees; if any test fails, the preview is
            // closed instead.
            if (previewActivity.finishOnExit
                    && (previewActivity.getHostActivity() instanceof PictureSelectorSupporterActivity
                    || previewActivity.getHostActivity() instanceof PictureSelectorTransparentActivity)
                    && previewActivity.canFinish()) {
                previewActivity.finishHost();
            } else {
                previewActivity.closePreview();
            }
        }
    }
}
