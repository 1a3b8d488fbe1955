/*
 * Emits the view model's cached watermark categories as LiveData, loading the filtered categories
 * on the IO dispatcher first when the cache is empty.
 */
package app.watermark.editor

import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun WatermarkEditorViewModel.fetchWatermarks() = liveData {
    // A cache left empty by a failed or empty load is loaded again on the next call.
    if (watermarkCategories.isEmpty()) {
        val result = withContext(Dispatchers.IO) { loadFilteredCategories() }
        // A failed load adds nothing to the cached categories
        watermarkCategories.addAll(result.getOrNull() ?: emptyList())

        emit(watermarkCategories)
    } else {
        emit(watermarkCategories)
    }
}
