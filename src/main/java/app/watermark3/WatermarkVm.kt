/*
 * Keeps the list sheet's state across configuration changes. The host fills categories, and
 * selecting a tab copies that category's watermarks into the observable list, with the row of the
 * preview's watermark checked. After a detail load, checking a row goes through checkOnly, which
 * unchecks and notifies every other checked row. Detail loading runs in the ViewModel's scope, so
 * it is cancelled when the ViewModel is cleared.
 */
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
    /**
     * Resolved from the ServiceLocator on first access, not at construction.
     */
    val dataSourceLazy: Lazy<WatermarkDataSource> = lazy { ServiceLocator.get(WatermarkDataSource::class.java) }

    val categories = ArrayList<WatermarkCategory>()

    val watermarkList = ObservableList<WatermarkListData>()

    fun selectTab(index: Int) = selectCategory(index)

    /** Fills the list with the category's watermarks, the one on the preview checked. */
    fun selectCategory(index: Int) {
        // An index outside categories, or a category without watermarks, gives an empty list,
        // which empties the sheet.
        val watermarks = categories.getOrNull(index)?.watermarks.orEmpty()
        val current = WatermarkState.currentDetail
        // Every row's flag is rewritten, so a check left from an earlier selection does not
        // survive.
        for (watermark in watermarks) watermark.isChecked = watermark.resId == current?.resId
        watermarkList.clear()
        watermarkList.addAll(watermarks)
    }

    /** Loads the watermark's detail; its row is checked once the detail has loaded. */
    fun loadWatermarkDetail(watermark: WatermarkListData, position: Int) {
        viewModelScope.launch { loadWatermarkDetailCoroutine(watermark, position) }
    }

    /** Checks [watermark]'s row alone; the caller refreshes that row. */
    fun checkOnly(watermark: WatermarkListData) {
        for ((index, item) in watermarkList.withIndex()) {
            // Uses identity, not equality, so only other row objects are unchecked even when two
            // rows compare equal.
            if (item.isChecked && item !== watermark) {
                item.isChecked = false
                watermarkList.notifier.notifyChanged(index, 1, item)
            }
        }
        watermark.isChecked = true
    }
}
