package app.watermark.editor

import com.evradex.feat.watermark.old.model.WatermarkCategory

// Keeps only the categories of type 2 or 3; a failed result passes through unchanged
suspend fun WatermarkEditorViewModel.loadFilteredCategories(): Result<List<WatermarkCategory>> =
    dataSource.value.getCategories().map { categories ->
        categories.filter { it.type == 2 || it.type == 3 }
    }
