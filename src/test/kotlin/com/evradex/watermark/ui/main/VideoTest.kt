package com.evradex.watermark.ui.main

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Point
import android.media.MediaFormat
import android.net.Uri
import android.os.Environment
import android.view.ViewGroup
import app.camera.CameraHelper
import com.evradex.gsxj.R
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoTest : MainScreenTest() {
    private fun videos() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Watermark")
        .listFiles().orEmpty().toSet()

    private fun waitFor(what: () -> Boolean) {
        repeat(100) {
            if (what()) return
            MainScreen.settle(100)
        }
    }

    @Test
    fun aRecordingPausesResumesStopsAndLandsInTheGalleryWithTheOverlay() {
        val activity = MainScreen.launch(true, *MainScreen.CAMERA_AND_LOCATION, Manifest.permission.RECORD_AUDIO).get()
        val b = activity.binding
        val tabs = b.modeSelector.findViewById<ViewGroup>(R.id.ll_container)
        tabs.getChildAt(2).performClick()
        MainScreen.settle(500)
        assertEquals(1, activity.viewModel.captureMode)
        val before = videos()

        b.ibShutter.performClick()
        waitFor { CameraHelper.isRecording }
        assertTrue(b.llRecordControl.isShown)
        // The duration counts the wall clock; the timer ticks each second of the looper's clock.
        Thread.sleep(1100)
        MainScreen.settle(1000)
        assertEquals("00:01", b.tvRecordDuration.text.toString())

        b.recordButton.performClick()
        waitFor { !CameraHelper.isRecording }
        b.recordButton.performClick()
        waitFor { CameraHelper.isRecording }
        MainScreen.settle(300)

        b.btnStopRecord.performClick()
        // The host's media framework reads the recorded file's video track (the camera stand-in
        // writes it with ffmpeg off the main thread and then posts Finalize).
        val cache = activity.cacheDir
        repeat(100) { if (cache.listFiles().orEmpty().none { it.name.endsWith(".mp4") }) Thread.sleep(100) }
        Thread.sleep(1000)
        val recorded = cache.listFiles().orEmpty().single { it.name.endsWith(".mp4") }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(activity, Uri.fromFile(recorded), null),
            MediaFormat.createVideoFormat("video/avc", 1080, 1920), ByteArray(0))
        waitFor { ShadowToast.showedToast("导出完成") }
        assertTrue(ShadowToast.showedToast("导出完成"))
        val video = (videos() - before).single()
        assertTrue(video.length() > 0)
        assertNull(CameraHelper.recordingLiveData)
        // Back to the capture actions.
        assertTrue(b.ibShutter.isShown)
        assertFalse(b.llRecordControl.isShown)
    }

    @Test
    fun aFailedOverlayReportsTheError() {
        var result: File? = File("unset")
        var error: Throwable? = null
        MainThread.scope.launch {
            CameraHelper.addWatermark(File("no-such-video.mp4"), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), Point(0, 0)) { file, e ->
                result = file
                error = e
            }
        }
        waitFor { error != null }
        assertNull(result)
        assertNotNull(error)
    }
}
