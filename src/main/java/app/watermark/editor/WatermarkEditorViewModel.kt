/*
 * Holds the editor's selected watermark and its lists of categories, local watermarks and fonts.
 * Fonts are requested from a WatermarkDataSource on creation, and stickers are exposed through a
 * LiveData built on each call.
 */
package app.watermark.editor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.evradex.feat.watermark.old.datasource.WatermarkDataSource
import com.evradex.feat.watermark.old.model.LocalWatermark
import com.evradex.feat.watermark.old.model.StickerCategory
import com.evradex.feat.watermark.old.model.WatermarkCategory
import arch.potato.widget.util.WatermarkFont
import kotlinx.coroutines.launch
import locator.ServiceLocator

class WatermarkEditorViewModel : ViewModel() {

    // The currently selected watermark for editing.
    @JvmField var selectedWatermark: LocalWatermark? = null

    /**
     * Resolved from the ServiceLocator on first access; NONE mode does no locking across threads.
     */
    val dataSource: Lazy<WatermarkDataSource> = lazy(LazyThreadSafetyMode.NONE) {
        ServiceLocator.getInstance().get(WatermarkDataSource::class.java)
    }



    val watermarkCategories = ArrayList<WatermarkCategory>()
    val stickerCategories = ArrayList<StickerCategory>()
    val localWatermarks = ArrayList<LocalWatermark>()
    /**
     * Filled asynchronously by init, so it can still be empty if read before the request
     * completes.
     */
    val fonts = ArrayList<WatermarkFont>()

    init {
        // Load the fonts; a failed request adds nothing
        viewModelScope.launch {
            fonts.addAll(dataSource.value.getFontList().getOrNull() ?: emptyList())
        }
    }

    /**
     * Each call returns a new LiveData whose block runs while it is observed, handing its scope to
     * FetchStickersCoroutine.
     */
    fun fetchStickers() = liveData { FetchStickersCoroutine(this@WatermarkEditorViewModel)(this) }
}
