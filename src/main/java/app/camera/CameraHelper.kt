/*
 * Binds a CameraX preview, photo capture and video capture to an activity, then puts watermarks on
 * what they produce. Photos are saved to a temp file, the watermark bitmap is drawn onto them, and
 * the result is written to the public Pictures folder. Videos get the watermark overlaid by FFmpeg
 * into the public Movies folder. All state lives in this singleton: startCamera must finish
 * binding before takePhoto can capture, and timerRunnable reads the recording fields that callers
 * set.
 */
package app.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Point
import android.media.MediaScannerConnection
import android.os.Environment
import android.util.Log
import android.widget.Toast
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import appcontext.AppContextHolder
import mainthread.MainThread
import com.arthenica.ffmpegkit.FFmpegKit
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import com.evradex.watermark.ui.main.MainActivity
import app.main.coroutine.ExportResultCallback
import app.main.coroutine.WatermarkBitmapRef
import time.Realtime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The fields are JvmField so Java callers can read and write them directly, and every method works
 * on this one shared instance.
 */
object CameraHelper {
        /**
         * Stays null until a successful bind, and is set back to null when binding fails.
         */
        @JvmField var imageCapture: ImageCapture? = null
        /**
         * Only the first call to startCamera stores a view here. The preview surface is always
         * taken from the method's parameter, not from this field.
         */
        @JvmField var previewView: WeakReference<PreviewView>? = null

        /** The lens facing: CameraSelector.LENS_FACING_BACK (1) or LENS_FACING_FRONT (0). */
        @JvmField var lensFacing = CameraSelector.LENS_FACING_BACK

        /**
         * All three are System.currentTimeMillis values or sums of them. For example, with
         * startTime 10000, a current time of 25000 and totalPausedTime 3000, the timer reports
         * 12000 ms.
         */
        @JvmField var startTime: Long = 0L
        @JvmField var pauseStartTime: Long = 0L
        @JvmField var totalPausedTime: Long = 0L

        /** The aspect ratio index: 0 is 4:3, 1 is 16:9. */
        @JvmField var ratioIndex: Int = 0

        /**
         * videoUseCase is replaced on every bind. recording is only declared here and set by
         * callers.
         */
        @JvmField var recording: Recording? = null
        @JvmField var videoUseCase: VideoCapture<Recorder>? = null

        /**
         * Also ends the timer loop: once this is false, the next run neither reports nor reposts.
         */
        @JvmField var isRecording = false
        @JvmField var durationListener: Consumer<Long>? = null

        // 录制期间每秒回调一次已录制时长（扣除暂停时间）
        @JvmField val timerRunnable: Runnable = object : Runnable {
            override fun run() {
                if (isRecording) {
                    val duration = System.currentTimeMillis() - startTime - totalPausedTime
                    durationListener?.accept(duration)
                    // Reposting itself on the main handler makes one callback roughly each second
                    // for as long as isRecording stays true.
                    MainThread.handler.postDelayed(this, 1000L)
                }
            }
        }

        @JvmStatic
        fun startCamera(mainActivity: MainActivity,previewView: PreviewView ){
            // A later call with a different view keeps the first reference.
            if(this.previewView == null){
                this.previewView = WeakReference(previewView)
            }

            val cameraProviderFuture = ProcessCameraProvider.getInstance(mainActivity)

            // The listener runs on the main executor after the provider future completes, so get()
            // does not block here.
            cameraProviderFuture.addListener({
                val cameraProvider = cameraProviderFuture.get()
                // Any ratioIndex other than 1 falls back to 4:3.
                val aspectRatio = if (ratioIndex == 1) AspectRatio.RATIO_16_9 else AspectRatio.RATIO_4_3

                val preview = Preview.Builder()
                    .setTargetAspectRatio(aspectRatio)
                    .build()
                    .also {
                        it.setSurfaceProvider(previewView.surfaceProvider)
                    }

                val imageCapture = ImageCapture.Builder()
                    .setFlashMode(mainActivity.viewModel.flashMode.value ?: ImageCapture.FLASH_MODE_OFF)
                    .build()
                this.imageCapture = imageCapture
                val videoCapture = VideoCapture.withOutput(Recorder.Builder().build())
                videoUseCase = videoCapture

                val cameraSelector = CameraSelector.Builder()
                    .requireLensFacing(lensFacing)
                    .build()

                try {
                    // Unbinding first lets a rebind after a lens or ratio change replace the
                    // earlier use cases. The new ones follow the activity's lifecycle.
                    cameraProvider.unbindAll()
                    cameraProvider.bindToLifecycle(
                        mainActivity,
                        cameraSelector,
                        preview,
                        imageCapture,
                        videoCapture
                    )
                } catch (exc: Exception) {
                    // An unbound capture is not kept, so a photo reports its failure instead.
                    this.imageCapture = null
                }
            }, ContextCompat.getMainExecutor(mainActivity))
        }


        @JvmStatic
        suspend fun takePhoto(ref: WatermarkBitmapRef) : Any? = suspendCoroutine { continuation ->
            var context = AppContextHolder.get()

            // The capture path is filesDir/temp/wm-<time>.jpg.
            val nowTime = Realtime.now()
            val name = "wm-$nowTime.jpg"

            val filePath = context.filesDir.toString() + "/temp/$name"
            val file = File(filePath)

            // Creates the temp directory and an empty file ahead of the capture. An IOException
            // here is only printed, and the capture still targets the same path.
            if (!file.exists()) {
                val dir = File(file.parent!!)
                if ((dir.exists() || dir.mkdirs()) && !file.isDirectory) {
                    try {
                        file.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            val outputFile = File(filePath)
            val outputFileOptions = ImageCapture.OutputFileOptions.Builder(outputFile).build()

            // Both callbacks run on the main executor. Each path through this method resumes the
            // continuation exactly once: with a File, with null, or with the capture error.
            imageCapture?.takePicture(outputFileOptions,
                ContextCompat.getMainExecutor(context),
                object : ImageCapture.OnImageSavedCallback {
                    override fun onError(exception: ImageCaptureException) {
                        continuation.resumeWithException(exception)
                    }
                    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                        // 在拍摄的照片上绘制水印
                        val mutableBitmap = BitmapFactory.decodeFile(outputFile.path)
                            .copy(Bitmap.Config.ARGB_8888, true)
                        // The ref is called with the photo's pixel size and returns the watermark
                        // bitmap, or null when it cannot make one.
                        val bitmapWatermark = ref(mutableBitmap.width, mutableBitmap.height)
                        bitmapWatermark?.also {
                            // The watermark bitmap has the photo's size, with the watermark at its
                            // place.
                            Canvas(mutableBitmap).drawBitmap(it, 0f, 0f, null)

                            // For example, wm-123.jpg becomes Pictures/Watermark/wm-123-final.jpg.
                            // The unmarked capture is then deleted.
                            val galleryDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Watermark")
                            galleryDir.mkdirs()
                            val final = File(galleryDir, outputFile.name.replace(".jpg", "-final.jpg"))
                            val bos = BufferedOutputStream(FileOutputStream(final))
                            mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                            bos.flush()
                            bos.close()
                            outputFile.delete()
                            mutableBitmap.recycle()
                            // Scanning registers the photo so the gallery lists it.
                            MediaScannerConnection.scanFile(context, arrayOf(final.absolutePath), arrayOf("image/jpeg"), null)

                            Toast.makeText(context, "已保存相片 -> ${final.parent}", Toast.LENGTH_SHORT).show()
                            // The resumed value is the final File. It is typed Any? because the
                            // other paths resume with null.
                            continuation.resume(final)
                        } ?: let{
                            mutableBitmap.recycle()
                            Toast.makeText(context, "无法创建水印", Toast.LENGTH_SHORT).show()
                            continuation.resume(null)
                        }
                    }
                })
                // Before the camera is bound there is no capture to take the picture with.
                ?: continuation.resume(null)
        }
        /**
         * Burns watermarkBitmap into the video at point. Both outcomes are reported on the main
         * thread.
         */
        @JvmStatic
        suspend fun addWatermark(inputFile: File,
                                  watermarkBitmap: Bitmap,
                                  point: Point,
                                  callback: ExportResultCallback){
            // Every step from here runs inside one try, so any failure reaches the callback
            // through the catch below.
            try {
                Log.d("CameraHelper","开始添加视频水印")
                val context = AppContextHolder.get()

                // 创建输出目录
                val outputDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Watermark")
                if (!outputDir.exists()) outputDir.mkdirs()
                // The millisecond timestamp in the name keeps separate exports from using the same
                // file.
                val outputFile = File(outputDir, "vid_${System.currentTimeMillis()}.mp4")

                // 将 Bitmap 转换为文件
                val watermarkFile = File(context.cacheDir, "watermark_${System.currentTimeMillis()}.png")
                // The bitmap is written as PNG off the main thread, which keeps its alpha channel
                // for the overlay.
                withContext(Dispatchers.IO) {
                    FileOutputStream(watermarkFile).use { out ->
                        watermarkBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    }
                }

                // 构建 FFmpeg 命令
                val command = arrayOf(
                    "-hwaccel", "mediacodec",
                    "-hwaccel_output_format", "mediacodec",
                    "-i", inputFile.absolutePath,
                    "-i", watermarkFile.absolutePath,
                    "-filter_complex", "overlay=${point.x}:${point.y}",
                    "-c:v", "h264_mediacodec",
                    "-b:v", "1M",
                    "-c:a", "copy",
                    outputFile.absolutePath
                )

                // 在 IO 线程执行 FFmpeg
                Log.d("CameraHelper","开始执行 FFmpeg 命令")
                // FFmpeg runs synchronously on the IO dispatcher. The command decodes with
                // MediaCodec, draws the watermark with its top-left corner at point, re-encodes
                // H.264 at 1 Mbit/s and copies the audio unchanged. For example, point (20, 40)
                // gives the filter overlay=20:40.
                val session = withContext(Dispatchers.IO) {
                    FFmpegKit.executeWithArguments(command)
                }

                // A return code other than success becomes an IOException, so the catch block
                // reports it to the callback like any other error.
                if (!session.returnCode.isValueSuccess) {
                    throw IOException("FFmpeg failed with return code ${session.returnCode.value}")
                }

                // The media scan and the success callback run on the main thread, and the callback
                // receives the output file with a null error.
                withContext(Dispatchers.Main) {
                    MediaScannerConnection.scanFile(
                        context,
                        arrayOf(outputFile.absolutePath),
                        arrayOf("video/mp4"),
                        null
                    )

                    callback(outputFile, null)
                    Log.d("CameraHelper","开始添加视频水印1")
                }
                Log.d("CameraHelper","开始添加视频水印完成")
            } catch (e: Exception) {
                // Errors are logged only as a fixed message. The exception itself goes to the
                // callback.
                Log.d("CameraHelper","开始添加视频水印失败")
                withContext(Dispatchers.Main) {
                    // Any exception in this function, including from writing the watermark file or
                    // a failed FFmpeg run, is reported.
                    callback(null, e)
                }
            }
        }
}
