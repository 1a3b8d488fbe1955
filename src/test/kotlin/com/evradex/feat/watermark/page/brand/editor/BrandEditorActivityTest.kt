/*
 * Exercises BrandEditorActivity, which places a brand logo over a watermark preview. The detail
 * being edited goes in and comes out through `WatermarkState.pendingDetail`, while the logo
 * arrives as a `brand` extra. The first test picks a corner tag, nudges the logo, shrinks it with
 * the scale slider and saves, then reads the saved logo back from the shared state. The second
 * test shows that an inner logo saved in the detail is drawn by the watermark preview itself, not
 * by the separate logo view. The main looper is idled after launch so that layout and posted work
 * have run.
 */
package com.evradex.feat.watermark.page.brand.editor

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import org.robolectric.RuntimeEnvironment
import appcontext.AppContextHolder
import brivitia.WatermarkState
import com.evradex.feat.watermark.model.BrandLogo
import com.evradex.feat.watermark.model.BrandLogoPosition
import com.evradex.feat.watermark.model.ImageElement
import com.evradex.feat.watermark.model.WatermarkCanvas
import com.evradex.feat.watermark.model.WatermarkColor
import com.evradex.feat.watermark.model.WatermarkDetail
import com.evradex.feat.watermark.model.WatermarkLayer
import com.evradex.feat.watermark.model.WatermarkLogo
import editor.PositionOption
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import screen.ScreenUtil

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BrandEditorActivityTest {

    @Test
    fun positionAndSizeMoveTheLogoAndSaveReturnsTheDetailWithItsLogo() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.contextRef = WeakReference(app)
        // The activity reads the detail from shared state, so it must be set before launch.
        WatermarkState.pendingDetail = WatermarkDetail(7, WatermarkCanvas(width = 300f, height = 100f))
        val intent = Intent(app, BrandEditorActivity::class.java)
            .putExtra("brand", BrandLogo("/sdcard/logo.png", "l1", "Logo", 100, 200))
        val activity = Robolectric.buildActivity(BrandEditorActivity::class.java, intent).setup().get()
        // This lets layout finish, so that layout params and view sizes are final before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val b = activity.binding

        // FOLLOW: the logo sits right above the watermark.
        assertEquals(b.watermarkView.id, (b.ivLogo.layoutParams as ConstraintLayout.LayoutParams).bottomToTop)
        // The width before scaling is kept so the shrink can be checked later.
        val fullWidth = b.ivLogo.layoutParams.width

        // The right-top tag moves it to the top right corner and opens the nudge panel.
        val index = (0 until b.flexbox.childCount).first {
            (b.flexbox.getChildAt(it) as android.widget.TextView).text == "右上"
        }
        b.flexbox.getChildAt(index).performClick()
        val lp = b.ivLogo.layoutParams as ConstraintLayout.LayoutParams
        // Choosing the right-top tag pins the logo's end and top to the parent.
        assertEquals(ConstraintSet.PARENT_ID, lp.endToEnd)
        assertEquals(ConstraintSet.PARENT_ID, lp.topToTop)
        assertEquals(View.VISIBLE, b.positionPanel.visibility)
        b.btnRight.performClick()
        // One press of the right nudge button moves the logo 1 dp to the right, as a translation
        // rather than a change of constraints.
        assertEquals(ScreenUtil.dpToPx(1f), b.ivLogo.translationX, 0.01f)

        // Touching the scale slider near its start makes the logo smaller.
        shadowOf(Looper.getMainLooper()).idle()
        val s = b.scaleSlider
        // The track runs from `trackSidePadding` to `width - trackSidePadding`, and this point is
        // 20% along it. With a width of 500 and a padding of 50, it comes to 50 + 400 × 0.2 = 130.
        val x = s.trackSidePadding + (s.width - 2 * s.trackSidePadding) * 0.2f
        val t = SystemClock.uptimeMillis()
        // A tap, with down and up at the same point, moves the slider's value to that point.
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, s.height / 2f, 0))
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, s.height / 2f, 0))
        assertTrue(s.value < 100f)
        // The slider's value feeds the logo's layout width.
        assertTrue(b.ivLogo.layoutParams.width < fullWidth)

        b.btnSave.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Saving replaces the shared detail with one that now carries a logo, and keeps `resId` 7.
        val saved = WatermarkState.pendingDetail!!
        assertEquals(7, saved.resId)
        val logo = saved.logo!!
        assertEquals(BrandLogoPosition.RIGHT_TOP, logo.position)
        assertEquals("/sdcard/logo.png", logo.imagePiece!!.path)
        // The saved scale is the slider's value.
        assertEquals(s.value, logo.scalePercent, 0.001f)
    }

    @Test
    fun aSavedInnerLogoStaysDrawnInTheWatermarkOnceLaidOut() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.contextRef = WeakReference(app)
        // The canvas's logo slot, and a saved logo drawn in it.
        val slot = ImageElement(40f, 40f, 10f, 10f, "/sdcard/slot.png", isLogo = 1)
        val layer = WatermarkLayer(300f, 100f, 0f, 0f, color = WatermarkColor(1f, 0, 0, 0), imageElements = listOf(slot))
        // The detail already holds an `INNER` logo when the editor opens.
        WatermarkState.pendingDetail = WatermarkDetail(7, WatermarkCanvas(300f, 100f, layers = listOf(layer)),
            WatermarkLogo(8, ImageElement(40f, 40f, path = "/sdcard/logo.png"), position = BrandLogoPosition.INNER))
        val intent = Intent(app, BrandEditorActivity::class.java)
            .putExtra("brand", BrandLogo("/sdcard/logo.png", "l1", "Logo", 100, 200))
        val b = Robolectric.buildActivity(BrandEditorActivity::class.java, intent).setup().get().binding
        shadowOf(Looper.getMainLooper()).idle()

        // An inner logo is not shown in the separate logo view.
        assertEquals(View.GONE, b.ivLogo.visibility)
        // The preview's own logo view, drawn over the canvas's slot.
        assertEquals(View.VISIBLE, b.watermarkView.getChildAt(1).visibility)
    }
}
