/*
 * Drives ImageCropActivity end to end. The test writes a real PNG, launches the activity with its
 * URI and a starting crop rect, then waits for the background image decode to enable the confirm
 * button. It drags the overlay and checks the rect that comes back in the result intent. Crop
 * rects are fractions of the image, so a drag of a tenth of the width shifts left and right by 0.1
 * each.
 */
package com.evradex.feat.watermark.page

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import org.robolectric.RuntimeEnvironment
import appcontext.AppContextHolder
import com.evradex.feat.watermark.model.BrandLogoCropRect
import com.evradex.gsxj.R
import java.awt.image.BufferedImage
import java.lang.ref.WeakReference
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageCropActivityTest {

  /**
   * Files created through this rule are deleted after the test.
   */
  @get:Rule val tmp = TemporaryFolder()

  @Test
  fun dragMovesTheCropRectAndConfirmReturnsIt() {
    val app = RuntimeEnvironment.getApplication()
    // The holder is filled before launch, because the activity's code may reach for the app
    // context through it.
    AppContextHolder.contextRef = WeakReference(app)
    val png = tmp.newFile("logo.png")
    // This writes a 200×100 RGB image, so there is a real file to decode.
    ImageIO.write(BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", png)
    val intent =
        Intent(app, ImageCropActivity::class.java)
            .putExtra("input_uri", Uri.fromFile(png))
            .putExtra("initial_crop_rect", BrandLogoCropRect(0.1f, 0.2f, 0.5f, 0.8f))
    val activity = Robolectric.buildActivity(ImageCropActivity::class.java, intent).setup().get()

    // Glide decodes off the main thread; the screen unlocks once the image bounds are known.
    val confirm = activity.findViewById<android.view.View>(R.id.btn_confirm)
    waitUntil("the decoded image's bounds") { confirm.isEnabled }
    assertTrue(confirm.isEnabled)

    // Drag from inside the rect by a tenth of the image width.
    val overlay = activity.findViewById<CropOverlayView>(R.id.crop_overlay)
    // The test treats the overlay's width as the displayed image's width, so the fractions below
    // map onto it directly.
    val imageWidth = overlay.width.toFloat()
    // 0.3 of the width sits between the rect's left (0.1) and right (0.5), so the touch lands
    // inside the rect and drags it rather than a handle.
    val x = imageWidth * 0.3f
    val y = overlay.height / 2f
    val t = SystemClock.uptimeMillis()
    // The move and the up both sit 0.1 of the width to the right at the same `y`. Left goes from
    // 0.1 to 0.2 and right from 0.5 to 0.6, while top and bottom stay at 0.2 and 0.8.
    for ((action, px) in listOf(MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to x + imageWidth * 0.1f, MotionEvent.ACTION_UP to x + imageWidth * 0.1f)) {
      overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, action, px, y, 0))
    }

    confirm.performClick()
    val shadow = shadowOf(activity)
    // Confirming sets `RESULT_OK` and then finishes the activity, which the last assertion checks.
    assertEquals(Activity.RESULT_OK, shadow.resultCode)
    @Suppress("DEPRECATION")
    val rect = shadow.resultIntent.getParcelableExtra<BrandLogoCropRect>("crop_rect")!!
    assertEquals(0.2f, rect.left, 0.01f)
    assertEquals(0.2f, rect.top, 0.01f)
    assertEquals(0.6f, rect.right, 0.01f)
    assertEquals(0.8f, rect.bottom, 0.01f)
    assertTrue(activity.isFinishing)
  }
}
