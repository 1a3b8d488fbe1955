/*
 * Click handling for two top-menu entries, chosen by action code: 0 steps the capture countdown,
 * and any other value opens the feedback form from the holder's activity. The countdown is written
 * twice: as countdownSeconds, which getDelaySeconds and getCountdown return, and as display text
 * in the countdownText LiveData.
 */
package app.main.coroutine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evradex.watermark.ui.main.MainActivity;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final TopMenuHolder holder;

    public SettingsClickListener(TopMenuHolder topMenuHolder, int action) {
        this.action = action;
        this.holder = topMenuHolder;
    }

    @Override
    public final void onClick(View view) {
        int next;
        switch (this.action) {
            case 0:
                WatermarkViewModel watermarkViewModel = holder.viewModel;
                int seconds = watermarkViewModel.countdownSeconds;
                // The cycle is 0 → 3 → 10 → 0, and any other stored value, such as 5, also falls
                // back to 0.
                if (seconds != 0) {
                    if (seconds != 3) {
                        next = 0;
                    } else {
                        next = 10;
                    }
                } else {
                    next = 3;
                }
                watermarkViewModel.countdownSeconds = next;
                // Zero posts null rather than "0s", so observers get null for no countdown; for
                // example, 3 posts "3s".
                watermarkViewModel.countdownText.setValue(next != 0 ? next + "s" : null);
                return;
            default:
                MainActivity context = holder.getActivity();
                openFeedbackForm(context);
                return;
        }
    }

    /** Opens the feedback form (the top bar's and the settings' 反馈). */
    public static void openFeedbackForm(Context context) {
        // The form opens in the browser, with the page title shown.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
        Uri uri = Uri.parse("https://forms.example/share/base/form/FORM_ID");
        // Throws if parse returned null, before the intent is used.
        Intrinsics.checkNotNullExpressionValue(uri, "parse(this)");
        intent.setData(uri);
        // Opens the form started from the activity.
        ContextCompat.startActivity(context, intent, null);
    }
}
