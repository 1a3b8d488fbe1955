/*
 * Supplies sticker categories to a LiveData scope. It serves the view model's cached list when
 * that list has entries; otherwise it fetches from the data source on the IO dispatcher, tags each
 * sticker with its category's folder, caches the result and emits it.
 */
package app.watermark.editor

import androidx.lifecycle.LiveDataScope
import com.evradex.feat.watermark.old.model.StickerCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchStickersCoroutine(private val vm: WatermarkEditorViewModel) {
    /**
     * A failed fetch, or one with no categories, emits an empty list and leaves the cache empty,
     * so the next call fetches again. Null categories are dropped.
     */
    suspend operator fun invoke(scope: LiveDataScope<List<StickerCategory>>) {
        // Check cache first
        if (vm.stickerCategories.isNotEmpty()) {
            scope.emit(vm.stickerCategories)
            return
        }

        // Fetch on the IO dispatcher
        val fetchedCategories = withContext(Dispatchers.IO) {
            FetchStickersResultCoroutine(vm).invoke()
        }.getOrNull()?.filterNotNull() ?: emptyList()

        // Set folder for each sticker
        fetchedCategories.forEach { category ->
            category.tiezhi.forEach { it.folder = category.folderName }
        }

        vm.stickerCategories.addAll(fetchedCategories)
        // The cached list itself is emitted rather than a copy, so observers share the view
        // model's instance.
        scope.emit(vm.stickerCategories)
    }

    class FetchStickersResultCoroutine(private val vm: WatermarkEditorViewModel) {
        suspend operator fun invoke(): Result<List<StickerCategory?>> {
            // Returns the data source's Result unchanged; the caller does the unwrapping and null
            // filtering.
            val result = vm.dataSource.value.getStickerCategories()
            return result
        }
    }
}
