package app.main.coroutine

import android.graphics.Bitmap
import java.io.File

/** Renders the current watermark over a transparent bitmap of a photo's width and height. */
typealias WatermarkBitmapRef = (width: Int, height: Int) -> Bitmap?

/** The end of a video export: the saved file, or null and the error. */
typealias ExportResultCallback = (resultFile: File?, exception: Throwable?) -> Unit
