/*
 * Exercises video recording end to end on the main screen with native graphics, so bitmaps hold
 * real pixels. The test picks the third tab, emits the work_1 watermark on the event bus and drags
 * it to the preview's right edge. It records with a pause and a resume, then stops. The host's
 * ffprobe reads the size of the recorded file in the cache directory, and that size is registered
 * with ShadowMediaExtractor. After the export toast, ffmpeg decodes a frame of the new file under
 * Movies/Watermark, and its changed pixels must lie in the watermark's screen rectangle. A second
 * test checks that addWatermark reports an error for a missing input.
 */
package com.evradex.watermark.ui.main

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.media.MediaFormat
import android.net.Uri
import android.os.Environment
import android.view.MotionEvent
import android.view.ViewGroup
import app.camera.CameraHelper
import com.evradex.feat.watermark.event.WatermarkEventDefines
import com.evradex.feat.watermark.model.WatermarkDetail
import com.evradex.gsxj.R
import config.AppConfig
import eventbus.proxy.EventBusFactory
import kotlin.math.abs
import kotlinx.coroutines.launch
import mainthread.MainThread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import testing.MainScreen
import testing.MainScreenTest
import testing.waitUntil
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoTest : MainScreenTest() {
    /**
     * A missing directory gives a null listing, which becomes an empty set. The before and after
     * sets can then be subtracted to find the exported file.
     */
    private fun videos() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Watermark")
        .listFiles().orEmpty().toSet()

    /**
     * Starts a host process and reads all of its standard output, trimmed, before waiting for it
     * to exit; standard error is not read.
     */
    private fun exec(vararg command: String) =
        ProcessBuilder(*command).start().run { inputStream.bufferedReader().readText().trim().also { waitFor() } }

    @Test
    fun aRecordingPausesResumesStopsAndLandsInTheGalleryWithTheOverlay() {
        // RECORD_AUDIO is granted as well, on top of camera and location.
        val activity = MainScreen.launch(true, *MainScreen.CAMERA_AND_LOCATION, Manifest.permission.RECORD_AUDIO).get()
        val b = activity.binding
        val tabs = b.modeSelector.findViewById<ViewGroup>(R.id.ll_container)
        tabs.getChildAt(2).performClick()
        MainScreen.settle(500)
        // After the third tab's click the view model's capture mode must be 1.
        assertEquals(1, activity.viewModel.captureMode)
        // Path relative to the test's working directory; only the "data" object is re-serialized
        // and parsed by moshi into a WatermarkDetail.
        val json = org.json.JSONObject(File("stubs/data/sy_camera/sy_file/work/work_1.json").readText()).getJSONObject("data")
        EventBusFactory.getEventBus(WatermarkEventDefines::class.java).onSelectWatermark()
            .emit(AppConfig.moshi.adapter(WatermarkDetail::class.java).fromJson(json.toString()))
        MainScreen.settle(500)
        // The user drags the watermark from the bottom-left to the right edge of the preview.
        val drag = b.draggableView
        // The vertical middle of the watermark: the drag parent's top plus the view's top within
        // it plus half its height.
        val y = b.dragParent.top + drag.top + drag.height / 2f
        val end = b.root.width.toFloat()
        // Down at x 20, a move to 60, a move to the root's full width, and up there. The last move
        // goes beyond the parent, so the check below needs the view clamped to end exactly at the
        // parent's right edge.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to end, MotionEvent.ACTION_UP to end)) {
            // Down time and event time are both 0, with no meta state.
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        MainScreen.settle(500)
        assertEquals(b.dragParent.width, drag.right)
        val before = videos()

        b.ibShutter.performClick()
        waitUntil("the recording's start") { CameraHelper.isRecording }
        assertTrue(b.llRecordControl.isShown)
        // The duration counts the wall clock; the timer ticks each second of the looper's clock.
        Thread.sleep(1100)
        MainScreen.settle(1000)
        assertEquals("00:01", b.tvRecordDuration.text.toString())

        b.recordButton.performClick()
        waitUntil("the recording's pause") { !CameraHelper.isRecording }
        b.recordButton.performClick()
        waitUntil("the recording's resume") { CameraHelper.isRecording }
        MainScreen.settle(300)

        // Where the watermark is on the screen while recording (the record controls shown), give or take 3 px.
        val place = Rect(drag.left - 3, drag.top - 3, drag.right + 3, drag.bottom + 3)
        b.btnStopRecord.performClick()
        // The host's media framework reads the recorded file's video track (the camera stand-in
        // writes it with ffmpeg off the main thread and then posts Finalize; the main looper is left
        // alone meanwhile, so the app reads the file only once its track is known).
        val cache = activity.cacheDir
        // Null unless exactly one .mp4 is in the cache directory.
        fun recorded() = cache.listFiles().orEmpty().singleOrNull { it.name.endsWith(".mp4") }
        // ffprobe prints "width,height" for the first video stream. Any missing file or unfinished
        // stream yields fewer than two integers, which keeps the wait going.
        fun size() = recorded()?.let { exec("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=width,height",
            "-of", "csv=p=0", it.path) }.orEmpty().split(",").mapNotNull { it.toIntOrNull() }
        waitUntil("the recorded file's video stream", idle = false) { size().size == 2 }
        val (width, height) = size()
        val recorded = recorded()!!
        // Registers a video/avc track of the probed size with no sample data, keyed by the
        // recorded file's URI.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(activity, Uri.fromFile(recorded), null),
            MediaFormat.createVideoFormat("video/avc", width, height), ByteArray(0))
        waitUntil("the export's 导出完成 toast") { ShadowToast.showedToast("导出完成") }
        assertTrue(ShadowToast.showedToast("导出完成"))
        // single fails if the export added no file or more than one file to the gallery directory.
        val video = (videos() - before).single()
        // A frame of the video is 16:9 like the preview; it differs from the camera's plain frame
        // colour just where the watermark is on the screen (scaled from the screen's width).
        val png = File(activity.cacheDir, "frame.png")
        exec("ffmpeg", "-y", "-v", "error", "-i", video.path, "-frames:v", "1", png.path)
        val frame = BitmapFactory.decodeFile(png.path)
        // Equal products mean width to height is 9 to 16; a 720-wide frame, for example, must be
        // 1280 tall.
        assertEquals(9 * frame.height, 16 * frame.width)
        // Frame pixels per screen pixel: a 720-wide frame over a 1080-wide root gives about 0.667.
        val scale = frame.width / b.root.width.toFloat()
        val plain = (b.cameraPreview.background as ColorDrawable).color
        // Samples every 6th pixel in both directions.
        val marked = (0 until frame.width step 6).flatMap { x -> (0 until frame.height step 6).map { Point(x, it) } }.filter {
            val p = frame.getPixel(it.x, it.y)
            // A point counts as marked when its red, green and blue differ from the preview
            // background by more than 30 in sum.
            abs(Color.red(p) - Color.red(plain)) + abs(Color.green(p) - Color.green(plain)) + abs(Color.blue(p) - Color.blue(plain)) > 30
        }
        assertTrue(marked.size > 100)
        // Each marked point, divided by the scale back to screen coordinates, must fall inside the
        // rectangle taken while recording.
        assertTrue(marked.all { place.contains((it.x / scale).toInt(), (it.y / scale).toInt()) })
        // The helper must hold no recording after the stop.
        assertNull(CameraHelper.recording)
        // Back to the capture actions.
        assertTrue(b.ibShutter.isShown)
        assertFalse(b.llRecordControl.isShown)
    }

    @Test
    fun aFailedOverlayReportsTheError() {
        // Starts non-null so that the later assertNull shows the callback really wrote null.
        var result: File? = File("unset")
        var error: Throwable? = null
        // The coroutine runs on MainThread.scope; waitUntil idles the main looper, which lets it
        // proceed.
        MainThread.scope.launch {
            CameraHelper.addWatermark(File("no-such-video.mp4"), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), Point(0, 0)) { file, e ->
                result = file
                error = e
            }
        }
        // Waits until the callback has delivered an error.
        waitUntil("the overlay's error") { error != null }
        assertNull(result)
        assertNotNull(error)
    }
}
