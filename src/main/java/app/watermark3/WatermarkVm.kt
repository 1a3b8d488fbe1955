package app.watermark3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.observable.ObservableList
import brivitia.WatermarkState
import com.evradex.feat.watermark.datasource.WatermarkDataSource
import com.evradex.feat.watermark.model.WatermarkCategory
import com.evradex.feat.watermark.model.WatermarkListData
import kotlinx.coroutines.launch
import locator.ServiceLocator

/**
 * The watermark list sheet's state, kept by the host activity: the categories from the server and
 * the watermarks of the selected one.
 */
class WatermarkVm : ViewModel() {
    val dataSourceLazy: Lazy<WatermarkDataSource> = lazy { ServiceLocator.get(WatermarkDataSource::class.java) }

    val categories = ArrayList<WatermarkCategory>()

    val watermarkList = ObservableList<WatermarkListData>()

    fun selectTab(index: Int) = selectCategory(index)

    /** Fills the list with the category's watermarks, the one on the preview checked. */
    fun selectCategory(index: Int) {
        val watermarks = categories.getOrNull(index)?.watermarks.orEmpty()
        val current = WatermarkState.currentDetail
        for (watermark in watermarks) watermark.isChecked = watermark.resId == current?.resId
        watermarkList.clear()
        watermarkList.addAll(watermarks)
    }

    /** Checks the row at [position] alone and loads its watermark's detail. */
    fun loadWatermarkDetail(watermark: WatermarkListData, position: Int) {
        for ((index, item) in watermarkList.withIndex()) {
            if (item.isChecked && index != position) {
                item.isChecked = false
                watermarkList.notifier.notifyChanged(index, 1, item)
            }
        }
        watermark.isChecked = true
        watermarkList.notifier.notifyChanged(position, 1, watermark)
        viewModelScope.launch { loadWatermarkDetailCoroutine(watermark, position) }
    }
}
