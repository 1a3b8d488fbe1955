/*
 * Counts down in one-second ticks and shows the remaining whole seconds on a CountdownView. Each
 * number appears with a fade and zoom-in animation, and the text is cleared when the timer
 * finishes. The countdown begins only once start is called.
 */
package app.ui;

import android.os.CountDownTimer;

import anim.Interpolators;

import arch.potato.widget.CountdownView;

public final class CountdownTicker extends CountDownTimer {
    public final CountdownView view;

    public CountdownTicker(CountdownView view, long millisInFuture) {
        super(millisInFuture, 1000);
        this.view = view;
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        CountdownView countdownView = this.view;
        // Each tick resets the view to invisible at four times its size, then animates it to full
        // opacity and normal size over 500 ms.
        countdownView.setAlpha(0.0f);
        countdownView.setScaleX(4.0f);
        countdownView.setScaleY(4.0f);
        // Example: 2999 ms left gives 2.999, which rounds to 3.
        double seconds = millisUntilFinished / 1000.0f;
        if (Double.isNaN(seconds)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        countdownView.setText(String.valueOf(Math.round(seconds)));
        countdownView.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(500).setInterpolator(Interpolators.standard).start();
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        // Clears the number once the countdown finishes.
        this.view.setText(null);
    }
}
