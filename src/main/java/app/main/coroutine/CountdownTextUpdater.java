/*
 * Callback that shows the countdown text on the main screen: a non-null string is shown in
 * tvCountdown and faded in, and null hides the view. The strings SettingsClickListener posts to
 * countdownText ("3s", "10s" or null) fit this contract.
 */
package app.main.coroutine;

import android.view.View;
import android.widget.TextView;

import com.evradex.watermark.ui.main.MainActivity;

import anim.Interpolators;
import app.binding.MainBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CountdownTextUpdater extends Lambda implements Function1 {
    public final MainActivity activity;

    public CountdownTextUpdater(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        String text = (String) obj;
        MainBinding binding = this.activity.binding;
        if (binding != null) {
            TextView textView = binding.tvCountdown;
            Intrinsics.checkNotNullExpressionValue(textView, "tvCountdown");
            // Visibility is set first, so a null text hides the view; the text, alpha reset and
            // fade below still run on the hidden view.
            textView.setVisibility(text != null ? View.VISIBLE : View.GONE);
            MainBinding mainBinding = this.activity.binding;
            if (mainBinding != null) {
                mainBinding.tvCountdown.setText(text);
                MainBinding mainBinding2 = this.activity.binding;
                if (mainBinding2 != null) {
                    // Alpha is reset to 0 before animating, so each new value restarts the 400 ms
                    // fade from fully transparent.
                    mainBinding2.tvCountdown.setAlpha(0.0f);
                    mainBinding2 = this.activity.binding;
                    if (mainBinding2 != null) {
                        mainBinding2.tvCountdown.animate().alpha(1.0f).setDuration(400L).setInterpolator(Interpolators.standard).start();
                        return Unit.INSTANCE;
                    }
                }
                // Each re-read of activity.binding throws the uninitialized-property error when it
                // is null, so the lateinit binding must be set before this callback runs.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
