/*
 * Shows a bottom dialog for picking a watermark color and its opacity, editing either the canvas
 * background color or the tint color depending on backgroundMode. A 0–100 slider sets the opacity
 * and a grid of preset colors sets the hue. Each color click copies the slider's current value
 * into the chosen color's alpha, stores the color on the watermark and posts the matching change
 * event.
 */
package app.ui.dialog2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BottomDialog
import app.binding.SliderLayoutBinding
import app.callback.BottomSheetTag
import app.ui.ControlClickListener
import app.ui.list.ItemViewHolder
import app.ui.list.OnItemClickListener
import app.ui.list.buildAdapter
import app.ui.list.setup
import com.evradex.feat.watermark.old.event.WatermarkEvents
import com.evradex.feat.watermark.old.model.LocalWatermark
import com.evradex.feat.watermark.old.model.WatermarkColor
import com.evradex.gsxj.R
import eventbus.proxy.EventBusFactory

class WatermarkBackgroundEditorDialog(
    @JvmField val watermark: LocalWatermark,
    @JvmField val backgroundMode: Boolean
) : BottomDialog(R.layout.dialog_layout_watermark_background_editor),
    OnItemClickListener {
    private lateinit var binding: SliderLayoutBinding
    /**
     * Sixteen presets, all created at alpha 1; onItemClick replaces the alpha with the slider
     * value before the color is stored.
     */
    private val colors = listOf(
        WatermarkColor(1F, 0, 0, 0),
        WatermarkColor(1F, 255, 255, 255),
        WatermarkColor(1F, 0, 0, 255),
        WatermarkColor(1F, 0, 255, 0),
        WatermarkColor(1F, 255, 0, 0),
        WatermarkColor(1F, 0, 255, 255),
        WatermarkColor(1F, 0, 181, 247),
        WatermarkColor(1F, 128, 0, 128),
        WatermarkColor(1F, 203, 192, 255),
        WatermarkColor(1F, 255, 255, 0),
        WatermarkColor(1F, 128, 128, 128),
        WatermarkColor(1F, 139, 0, 0),
        WatermarkColor(1F, 144, 238, 144),
        WatermarkColor(1F, 42, 42, 165),
        WatermarkColor(1F, 192, 192, 192),
        WatermarkColor(1F, 0, 215, 255)
    )

    override fun onViewCreated(view: ViewGroup) {
        binding = SliderLayoutBinding.bind(view.findViewById<View>(R.id.cl_root))
        binding.ivClose.setOnClickListener(ControlClickListener(10, this))

        // The slider runs from 0 to 100 while the stored alpha is a 0–1 fraction, so a canvas
        // alpha of 0.4 shows as 40. A missing canvas color starts the slider at 0, and tint mode
        // always starts at 100.
        binding.slider.value = if (backgroundMode)
            watermark.data.canvas.color?.alpha?.times(100) ?: 0F else
            100F

        // toInt truncates, so a slider value of 37.6 is shown as 37.
        binding.slider.addOnChangeListener { _, value, _ ->
            binding.tvValue.text = value.toInt().toString()
        }
        binding.slider.addOnChangeListener(SliderChangeListener(this, 3))
        binding.slider.setLabelFormatter(BottomSheetTag(8))

        binding.rvColors.setup(
            8,
            buildAdapter(this, colors) {
                register(WatermarkColor::class.java, ::ColorViewHolder)
            }
        )
    }

    /**
     * The if expression yields the value returned by whichever event call ran, and post() is
     * called on that result.
     */
    override fun onItemClick(position: Int, v: View, item: Any?) {
        val color = (item as WatermarkColor).apply {
            // Converts the percentage back to a fraction, so a slider value of 40 becomes alpha
            // 0.4.
            alpha = binding.slider.value / 100
        }

        (if (backgroundMode) {
            watermark.data.canvas.color = color
            EventBusFactory.getEventBus(WatermarkEvents::class.java).onBackgroundChanged()
        } else {
            // Tint mode keeps only the hex value, so the alpha set from the slider just above is
            // not stored separately.
            watermark.tintColor = color.hex
            EventBusFactory.getEventBus(WatermarkEvents::class.java).onTintChanged()
        }).post()
    }

    class ColorViewHolder(inflater: LayoutInflater, group: RecyclerView) :
        ItemViewHolder<WatermarkColor>(inflater.inflate(R.layout.item_watermark_color, group, false)) {
        private val colorView = itemView.findViewById<View>(R.id.iv_color)

        init {
            itemView.setOnClickListener { onClick(it) }
        }

        override fun bind(itemData: WatermarkColor) {
            // The background change is queued through post on the view rather than applied within
            // bind.
            colorView.post { colorView.setBackgroundColor(itemData.hex) }
        }
    }
}
