package app.ui.dialog2

import watermark.download.WatermarkDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.toast.ToastUtils

// Downloads the font on the IO dispatcher, then reports the result and closes the dialog
internal suspend fun FontDownloadDialog.fetchFontAndDeliver() {
	val result = withContext(Dispatchers.IO) {
		WatermarkDownloader.downloadFont(font.fileName) { onDownloadProgress(it) }
	}

	// A failure is only toasted; onDownloaded still runs, receiving null when the download failed.
	result.exceptionOrNull()?.let { ToastUtils.show(it.message) }
	onDownloaded(result.getOrNull())
	dismissWithAnimation()
}
