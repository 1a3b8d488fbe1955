/*
 * Forwards taps to the constructor's callback; drawing keeps ClickableSpan's default styling and
 * then sets the underline explicitly.
 */
package app.agreement

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * A link in the agreement text: underlined, in the link colour, running onClick when tapped.
 */
class AgreementLinkSpan(private val onClick: () -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) = onClick()

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
    }
}
