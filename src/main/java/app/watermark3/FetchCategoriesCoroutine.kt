package app.watermark3

import androidx.lifecycle.LiveDataScope
import app.log.logError
import com.evradex.feat.watermark.model.WatermarkCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LiveDataScope<ArrayList<WatermarkCategory>>.fetchCategoriesCoroutine(
    viewModel: WatermarkVm
) {
    // A non-empty cache is emitted without reloading; an empty list always triggers a fetch on IO.
    if (viewModel.categories.isNotEmpty()) {
        emit(viewModel.categories)
        return
    }

    // A failed load leaves the list empty; it is still emitted, so the progress view hides.
    try {
        withContext(Dispatchers.IO) {
            viewModel.loadCategoriesCoroutine()
        }
    } catch (e: Exception) {
        logError("WatermarkListSheet", "Failed to load the categories: ${e.message}", e)
    }

    emit(viewModel.categories)
}
