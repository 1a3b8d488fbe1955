/*
 * A 36sp white text view that owns an optional countdown ticker; on leaving its window it cancels
 * the ticker, drops the reference and clears its text before the superclass detach runs.
 */
package arch.potato.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ui.CountdownTicker

@SuppressLint("RestrictedApi")
class CountdownView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    var countDownTimer: CountdownTicker? = null

    init {
        setTextSize(36.0f)
        setTextColor(Color.WHITE)
    }

    override fun onDetachedFromWindow() {
        countDownTimer?.cancel()
        countDownTimer = null
        setText(null)
        super.onDetachedFromWindow()
    }
}
