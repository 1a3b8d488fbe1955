/*
 * Click handler for one ratio row: the listener, if set, receives the row's index before the popup
 * closes; with no listener the popup just closes.
 */
package watermark.edit

import android.view.View
import app.main.coroutine.AspectRatioPopup

/**
 * A ratio row of the aspect ratio popup: hands its index to the popup's listener and closes it.
 */
class RatioClickListener(private val index: Int, private val popup: AspectRatioPopup) : View.OnClickListener {
    override fun onClick(v: View) {
        popup.listener?.invoke(index)
        popup.dismissWithAnimation()
    }
}
