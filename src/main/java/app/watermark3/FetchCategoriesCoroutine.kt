package app.watermark3

import androidx.lifecycle.LiveDataScope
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

    withContext(Dispatchers.IO) {
        viewModel.loadCategoriesCoroutine()
    }

    emit(viewModel.categories)
}
