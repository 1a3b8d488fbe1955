package com.evradex.watermark.ui.main

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Environment
import android.widget.CheckedTextView
import android.widget.LinearLayout
import androidx.camera.core.ImageCapture
import app.camera.CameraHelper
import com.evradex.feat.watermark.event.WatermarkEventDefines
import eventbus.proxy.EventBusFactory
import com.evradex.feat.watermark.model.WatermarkDetail
import com.evradex.gsxj.R
import com.umeng.analytics.MobclickAgent
import config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import screen.ScreenUtil
import testing.MainScreen
import testing.MainScreenTest
import testing.waitUntil
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraTest : MainScreenTest() {
    /**
     * The first parameter is `agreed = true`. The spread array grants the camera and location
     * permissions.
     */
    private fun open(): MainActivity = MainScreen.launch(agreed = true, *MainScreen.CAMERA_AND_LOCATION).get()

    /**
     * The test tells the lenses apart by the preview's background colour.
     */
    private fun previewColor(activity: MainActivity) = (activity.binding.cameraPreview.background as ColorDrawable).color

    /**
     * `listFiles()` returns null while the folder does not exist yet, and that becomes an empty
     * list.
     */
    private fun photos() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Watermark")
        .listFiles().orEmpty().filter { it.name.endsWith("-final.jpg") }

    private fun shoot(activity: MainActivity): File {
        // The files present before the shot are recorded, so the difference afterwards is exactly
        // the new photo.
        val before = photos().toSet()
        activity.binding.ibShutter.performClick()
        // The camera stand-in writes the capture on its own thread; the app then marks and saves it.
        waitUntil("the photo in the gallery") { (photos() - before).isNotEmpty() }
        MainScreen.settle(1000)
        // `single()` fails if the shot produced no new file or more than one.
        return (photos() - before).single()
    }

    @Test
    fun thePreviewStartsOnceGrantedAndTheFlipSwitchesTheLens() {
        val activity = open()
        val back = previewColor(activity)
        // These values match CameraX's lens constants: 1 is the back lens and 0 the front.
        assertEquals(1, CameraHelper.lensFacing)

        activity.binding.btnFlipCamera.performClick()
        MainScreen.settle(500)
        assertEquals(0, CameraHelper.lensFacing)
        assertNotEquals(back, previewColor(activity))
    }

    @Test
    fun theAspectRatioPopupResizesThePreviewAndRestartsTheCameraWithTheRatio() {
        val activity = open()
        val width = ScreenUtil.getScreenRect().width()
        // The default ratio is 4:3, so the height is width × 4 / 3. A width of 360 px would give
        // 480.
        assertEquals(width * 4 / 3, activity.binding.cameraPreview.layoutParams.height)

        activity.binding.ibAspectRatio.performClick()
        MainScreen.settle()
        val options = activity.window.decorView.findViewById<LinearLayout>(R.id.ll_dialog_root)
        // The first option is shown as checked, because it is the current ratio.
        assertTrue((options.getChildAt(0) as CheckedTextView).isChecked)
        options.getChildAt(1).performClick()
        MainScreen.settle(1000)

        // Picking the second option makes it index 1 and gives a 16:9 preview, for example 360 ×
        // 16 / 9 = 640.
        assertEquals(1, CameraHelper.ratioIndex)
        assertEquals(width * 16 / 9, activity.binding.cameraPreview.layoutParams.height)
        val photo = BitmapFactory.decodeFile(shoot(activity).path)
        // The captured photo uses the 16:9 ratio as well.
        assertEquals(1080 to 1920, photo.width to photo.height)
    }

    @Test
    fun theFlashButtonCyclesTheModeShownAndUsedByTheCapture() {
        val activity = open()
        // Flash starts off. Each press moves it one step through off, auto and on, and the view
        // model and the capture use case are updated together.
        assertEquals(ImageCapture.FLASH_MODE_OFF, CameraHelper.imageCapture!!.flashMode)
        activity.binding.ibFlashlight.performClick()
        MainScreen.settle()
        assertEquals(ImageCapture.FLASH_MODE_AUTO, activity.viewModel.flashMode.value)
        assertEquals(ImageCapture.FLASH_MODE_AUTO, CameraHelper.imageCapture!!.flashMode)
        activity.binding.ibFlashlight.performClick()
        MainScreen.settle()
        assertEquals(ImageCapture.FLASH_MODE_ON, CameraHelper.imageCapture!!.flashMode)
    }

    @Test
    fun theCountdownCyclesAndRunsBeforeTheCapture() {
        val activity = open()
        activity.binding.ibCountdown.performClick()
        MainScreen.settle()
        // One press sets a 3-second countdown, which is shown next to the button.
        assertEquals("3s", activity.binding.tvCountdown.text.toString())
        activity.binding.ibShutter.performClick()
        MainScreen.settle(100)
        // Shortly after the shutter is pressed, the countdown shows its first number instead of
        // capturing at once.
        assertEquals("3", activity.binding.countdownView.text.toString())
        // Two more presses bring the countdown back to 0, so it cycles through three settings.
        activity.binding.ibCountdown.performClick()
        activity.binding.ibCountdown.performClick()
        MainScreen.settle()
        assertEquals(0, activity.viewModel.countdownSeconds)
    }

    @Test
    fun aShotBeforeTheCameraIsBoundReportsAFailure() {
        val activity = open()
        // As before the camera provider has bound the use cases, or after it failed to.
        CameraHelper.imageCapture = null
        activity.binding.ibShutter.performClick()
        waitUntil("the failure's toast") { ShadowToast.getTextOfLatestToast()?.startsWith("拍摄失败") == true }
    }

    @Test
    fun aPhotoIsSavedToTheGalleryWithTheWatermarkDrawnOnIt() {
        val activity = open()
        val json = File("stubs/data/sy_camera/sy_file/work/work_1.json").readText()
        // The stub file wraps the detail in an envelope, so only its `data` object is passed to
        // the plain detail adapter.
        val detail = AppConfig.moshi.adapter(WatermarkDetail::class.java)
            .fromJson(org.json.JSONObject(json).getJSONObject("data").toString())
        // Chosen as the watermark list does: the selection goes out on the event bus.
        EventBusFactory.getEventBus(WatermarkEventDefines::class.java).onSelectWatermark().emit(detail)
        MainScreen.settle(500)
        // Earlier analytics records are cleared, so the check below can only match the capture's
        // own event.
        MobclickAgent.records.clear()

        val shot = shoot(activity)
        val photo = BitmapFactory.decodeFile(shot.path)
        assertEquals("拍摄成功", ShadowToast.getTextOfLatestToast())
        // The frame is plain blue-grey; the watermark's orange title bar is drawn at its place.
        val orange = (0 until photo.width step 4).flatMap { x -> (0 until photo.height step 4).map { y -> photo.getPixel(x, y) } }
            .count { Color.red(it) > 200 && Color.green(it) in 90..150 && Color.blue(it) < 60 }
        assertTrue(orange > 100)
        // The capture is reported to analytics with its watermark.
        assertTrue(MobclickAgent.records.any { it.name == "sy_woatermark_asset_export_ck" && it.params["wm_id"] == "1001" })
    }
}
