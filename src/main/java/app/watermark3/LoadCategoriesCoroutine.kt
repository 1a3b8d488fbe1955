/*
 * Refills the view model's categories from the data source; failure throws.
 */
package app.watermark3

suspend fun WatermarkVm.loadCategoriesCoroutine() {
    val dataSource = dataSourceLazy.value
    val result = dataSource.getCategories()

    // 先清空，加载失败时抛出异常
    this.categories.clear()
    this.categories.addAll(result.getOrThrow())
}
