/*
 * Fetches remote files into local storage and returns them as Result values. Both public downloads
 * work out a directory, file name and URL and pass them to downloadResource. That method runs on
 * the IO dispatcher, returns a file already on disk with no request, and otherwise streams the
 * response body into the file. Any exception inside it comes back as Result.failure.
 */
package watermark.download

import app.watermark2.WatermarkFiles
import appcontext.AppContextHolder
import config.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import progress.DownloadProgressListener
import java.io.File
import java.io.FileOutputStream

/**
 * Downloads the photo editor's files from the backend: watermark zips (sy_camera/sy_zip/<folder>.zip)
 * and fonts (sy_camera/sy_font/<file>).
 */
object WatermarkDownloader {

    suspend fun downloadWatermarkZip(folder: String): Result<File> = downloadResource(
        null,
        File(AppContextHolder.getContext().cacheDir, "sy_zip"),
        "$folder.zip",
        AppConfig.hostUrl + "sy_camera/sy_zip/$folder.zip"
    )

    suspend fun downloadFont(fileName: String, progressListener: DownloadProgressListener?): Result<File> {
        val file = WatermarkFiles.getFontFile(fileName)
        // parentFile!! throws to the caller, outside the Result, if getFontFile gives a path with
        // no parent directory.
        return downloadResource(progressListener, file.parentFile!!, file.name, AppConfig.hostUrl + "sy_camera/sy_font/$fileName")
    }

    suspend fun downloadResource(
        progressListener: DownloadProgressListener?,
        targetDir: File,
        fileName: String,
        url: String
    ): Result<File> = withContext(Dispatchers.IO) {
        try {
            val file = File(targetDir, fileName)
            // An existing file with this name is returned as it is, and no request is made.
            if (file.exists()) {
                return@withContext Result.success(file)
            }
            // The result of mkdirs isn't checked; a directory that can't be made shows up as the
            // FileOutputStream exception, which becomes a failure.
            targetDir.mkdirs()
            val request = Request.Builder().url(url).build()
            // A new client per download, so the progress interceptor applies only to this request.
            val client = OkHttpClient.Builder().addInterceptor(ProgressInterceptor(progressListener)).build()
            val response = client.newCall(request).execute()
            // A non-2xx code closes the response and gives a failure whose message carries the
            // HTTP code and status text.
            if (!response.isSuccessful) {
                response.close()
                return@withContext Result.failure(Exception("字体下载失败(" + response.code + "): " + response.message))
            }
            try {
                response.body?.byteStream()?.use { input ->
                    FileOutputStream(file).use { output -> input.copyTo(output) }
                }
            } catch (e: Exception) {
                // A partial file would be taken for a whole download next time.
                file.delete()
                throw e
            }
            Result.success(file)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
