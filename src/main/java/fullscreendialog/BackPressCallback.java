/*
 * Back-press handler for FullScreenDialog. It forwards the press to the current activity's
 * onBackPressed, does nothing when no activity is current, and always returns Unit.
 */
package fullscreendialog;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

import appcontext.AppContextHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BackPressCallback extends Lambda implements Function1 {
    public static final BackPressCallback instance = new BackPressCallback();

    public BackPressCallback() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // The receiver callback is only checked for null. The press always goes to the activity,
        // never to the dialog.
        Intrinsics.checkNotNullParameter((OnBackPressedCallback) obj, "$this$addCallback");
        Activity currentActivity = AppContextHolder.getCurrentActivity();
        if (currentActivity != null) {
            currentActivity.onBackPressed();
        }
        return Unit.INSTANCE;
    }
}
