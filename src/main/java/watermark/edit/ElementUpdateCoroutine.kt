/*
 * Opens the weather format sheet for one text element, labelling each style with the current
 * weather shown in that style; WatermarkCallback applies the choice when the sheet closes.
 */
package watermark.edit

import app.dialog3.DialogContentHolder
import app.toast.ToastUtils
import app.weather.WeatherHelper
import camera.watermark.WatermarkCallback
import com.evradex.feat.watermark.model.TextElement
import com.evradex.feat.watermark.view.WatermarkTextView
import com.evradex.watermark.lbs.model.WeatherCurrent

/**
 * The weather element's format choice: lists the three weather styles, each shown with the
 * current weather, and stores the chosen style (WatermarkCallback).
 */
class ElementUpdateCoroutine(
    private val element: TextElement,
    private val textView: WatermarkTextView
) {

    suspend operator fun invoke() {
        val current = WeatherHelper.weatherData?.current
        // Without loaded weather there is nothing to preview, so a toast is shown and no sheet
        // opens.
        if (current == null) {
            ToastUtils.show("正在获取天气，请稍后再试")
            return
        }
        val options = listOf(WeatherCurrent.STYLE_1, WeatherCurrent.STYLE_2, WeatherCurrent.STYLE_3)
            .map { CoordFormatDialog.CoordFormatItem(it, current.format(it)) }
        // indexOfFirst returns -1 when the element's weatherFormat matches none of the three
        // styles, which leaves every row unchecked.
        val defaultIndex = options.indexOfFirst { it.value == element.weatherFormat }
        CoordFormatDialog("选择天气格式", options, defaultIndex).apply {
            // WatermarkCallback receives the same options list the rows were built from, in the
            // same order.
            dismissCallback = DialogContentHolder.DialogShowListener(
                WatermarkCallback(element, options, textView)::attach
            )
        }.showDialog()
    }
}
