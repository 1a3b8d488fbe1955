package app.ui.dialog2

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import progress.DownloadProgressListener
import watermark.download.WatermarkDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.toast.ToastUtils

// Downloads the font on the IO dispatcher, then reports the result and closes the dialog
internal suspend fun DownloadFontDialog.fetchFontAndDeliver() {
	val result = withContext(Dispatchers.IO) {
		WatermarkDownloader.downloadFont(font.fileName, DownloadProgressListener(this@fetchFontAndDeliver))
	}

	// A failure is only toasted; onDownloaded still runs, receiving null when the download failed.
	result.exceptionOrNull()?.let { ToastUtils.show(it.message) }
	onDownloaded(result.getOrNull())
	dismissWithAnimation()
}

// Starts the download while the dialog lives; the job is cancelled when it closes.
fun DownloadFontDialog.start(): Job = lifecycleScope.launch { fetchFontAndDeliver() }
