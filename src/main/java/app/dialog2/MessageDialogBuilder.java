package app.dialog2;

import app.callback.BottomSheetTag;

import app.dialog.MessageDialog;

import app.dialog3.BaseDialog;
import app.dialog3.DialogContentHolder;

import util.CoroutineUtils;

/**
 * MessageDialog构建器
 */
public final class MessageDialogBuilder extends BaseDialogBuilder<
        MessageDialog, MessageDialogBuilder> {

    public final CharSequence title;
    public final CharSequence message;

    // 按钮配置
    public CharSequence positiveText;
    public DialogContentHolder.ButtonListener positiveListener;
    public CharSequence negativeText;
    public DialogContentHolder.ButtonListener negativeListener;

    public MessageDialogBuilder(CharSequence title, CharSequence message) {
        this.title = title;
        this.message = message;
        // Default animations; callers replace them by assigning the fields before apply.
        enterAnimation = CoroutineUtils.defaultEnterAnimation();
        exitAnimation = CoroutineUtils.defaultExitAnimation();
    }

    /**
     * Used whenever a custom text is given without its own listener.
     */
    public static final BottomSheetTag DEFAULT_LISTENER = new BottomSheetTag(3);

    @Override
    public final void apply(BaseDialog dialog) {
        MessageDialog messageDialog = (MessageDialog) dialog;

        messageDialog.title = title;
        messageDialog.message = message;

        // positiveText fills the positive button slot and negativeText the negative one; each is
        // applied only when non-null, so otherwise the dialog keeps its current values.
        if (positiveText != null) {
            DialogContentHolder.ButtonListener listener = (positiveListener == null ? DEFAULT_LISTENER : positiveListener);
            messageDialog.positiveText = positiveText;
            messageDialog.positiveListener = listener;
        }

        if (negativeText != null) {
            DialogContentHolder.ButtonListener listener = (negativeListener == null ? DEFAULT_LISTENER : negativeListener);
            messageDialog.negativeText = negativeText;
            messageDialog.negativeListener = listener;
        }

        // Runs last; the base apply clears showCallback and dismissCallback, so any set on the
        // dialog beforehand are lost.
        super.apply(messageDialog);
    }

    /**
     * A new MessageDialog with this configuration applied.
     */
    public MessageDialog create() {
        MessageDialog dialog = new MessageDialog();
        apply(dialog);
        return dialog;
    }
}
