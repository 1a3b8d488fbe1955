package app.dialog3;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;

/**
 * Show callback: notifies the owner with the box root, shows the owner's dialog if one is held,
 * then starts the enter animation.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final BaseDialog owner;

    public final DialogBox view;

    public DialogShowListener(BaseDialog owner, DialogBox view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    final public void onShow(DialogInterface di) {
        owner.onShown(view.getSelf());

        View contentView = view.getDialogBoxView();
        if (owner.dialog != null)
            owner.dialog.show();

        Animation enterAnimation = owner.enterAnimation;
        // Without an enter animation the content view appears unanimated.
        if (enterAnimation != null) {
            contentView.startAnimation(enterAnimation);
        }
    }
}
