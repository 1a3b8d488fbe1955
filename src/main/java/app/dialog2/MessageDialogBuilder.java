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
    public CharSequence customTitle;
    public DialogContentHolder.DialogRegistrar customTitleStyle;
    public CharSequence customMessage;
    public DialogContentHolder.DialogRegistrar customMessageStyle;

    public MessageDialogBuilder(CharSequence title, CharSequence message) {
        this.title = title;
        this.message = message;
        // Default animations; callers replace them by assigning the fields before apply.
        enterAnimation = CoroutineUtils.defaultEnterAnimation();
        exitAnimation = CoroutineUtils.defaultExitAnimation();
    }

    /**
     * Used whenever a custom text is given without its own style.
     */
    public static final BottomSheetTag DEFAULT_STYLE = new BottomSheetTag(3);

    @Override
    public final void apply(BaseDialog dialog) {
        MessageDialog messageDialog = (MessageDialog) dialog;

        messageDialog.title = title;
        messageDialog.message = message;

        // customTitle fills the positive button slot and customMessage the negative one; each is
        // applied only when non-null, so otherwise the dialog keeps its current values.
        if (customTitle != null) {
            DialogContentHolder.DialogRegistrar style = (customTitleStyle == null ? DEFAULT_STYLE : customTitleStyle);
            messageDialog.positiveText = customTitle;
            messageDialog.positiveListener = style;
        }

        if (customMessage != null) {
            DialogContentHolder.DialogRegistrar style = (customMessageStyle == null ? DEFAULT_STYLE : customMessageStyle);
            messageDialog.negativeText = customMessage;
            messageDialog.negativeListener = style;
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
