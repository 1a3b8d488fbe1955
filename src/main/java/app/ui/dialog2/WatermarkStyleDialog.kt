/*
 * The slider starts at the watermark's stored repeatCount; each change writes the truncated value
 * back to that same object and posts an event.
 */
package app.ui.dialog2

import android.view.View
import android.view.ViewGroup
import arch.potato.widget.FixedSlider
import app.dialog.BottomDialog
import com.evradex.feat.watermark.old.event.WatermarkEvents
import com.evradex.feat.watermark.old.model.LocalWatermark
import com.evradex.gsxj.R
import eventbus.proxy.EventBusFactory

/**
 * Tiling: a slider sets how many times the watermark repeats across and down the photo, and
 * posts onRepeatCountChanged.
 */
class WatermarkStyleDialog(private val watermark: LocalWatermark) :
    BottomDialog(R.layout.dialog_layout_watermark_style) {

    override fun onViewCreated(view: ViewGroup) {
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismissWithAnimation() }

        val slider = view.findViewById<FixedSlider>(R.id.slider)
        slider.value = watermark.repeatCount.toFloat()
        // The listener is added after the starting value is set, so opening the dialog posts
        // nothing. After that, every change posts once, including each step of a drag, and a value
        // of 2.7 stores 2.
        slider.addOnChangeListener { _, value, _ ->
            watermark.repeatCount = value.toInt()
            EventBusFactory.getEventBus<WatermarkEvents>().onRepeatCountChanged().post()
        }
    }
}
