/*
 * Drives WatermarkEditPanel against a bare AppCompatActivity whose content is a WatermarkView,
 * which is also registered as WatermarkState's view. The detail is parsed from a served JSON file.
 * Each test opens the panel for a detail, acts on rows and dialogs found under the dialog
 * container, and then reads both the TextElement model and the texts the preview shows. Rows are
 * matched to elements by identity, WatermarkTextViews are gathered recursively, and the label form
 * is filled and saved by one helper. forget clears the shared state so no view or activity carries
 * over to the next test.
 */
package watermark.edit

import android.app.Application
import android.location.Location
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.weather.LocationService
import appcontext.AppContextHolder
import arch.potato.network.base.Response
import brivitia.WatermarkState
import com.evradex.feat.watermark.model.TextElement
import com.evradex.feat.watermark.model.WatermarkDetail
import com.evradex.feat.watermark.view.WatermarkTextView
import com.evradex.feat.watermark.view.WatermarkView
import com.evradex.gsxj.R
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.Locale
import java.lang.ref.WeakReference
import java.time.Duration

/**
 * The camera screen's edit panel (J15) over the stand-in watermark work_1: each change reaches the
 * preview.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WatermarkEditPanelTest {

    private lateinit var activity: AppCompatActivity
    private lateinit var preview: WatermarkView
    private lateinit var detail: WatermarkDetail

    @Before
    fun showWatermark() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup so the activity's views are created under it.
        controller.get().setTheme(R.style.Theme_Watermark)
        activity = controller.setup().get()
        AppContextHolder.contextRef = WeakReference(activity.application)
        // Added here and cleared in forget, so each test's activity is the only one registered.
        AppContextHolder.activities.add(WeakReference(activity))
        detail = served("work_1.json")
        preview = WatermarkView(activity, null)
        activity.setContentView(preview)
        // Set before any panel opens, and reset to null in forget.
        WatermarkState.view = preview
    }

    @After
    fun forget() {
        WatermarkState.view = null
        AppContextHolder.activities.clear()
    }

    /** A watermark detail as the backend stand-in serves it. */
    private fun served(name: String): WatermarkDetail {
        // The file wraps the detail in a Response, so the adapter is built for
        // Response<WatermarkDetail>.
        val adapter: JsonAdapter<Response<WatermarkDetail>> = AppConfig.moshi.adapter(
            Types.newParameterizedType(Response::class.java, WatermarkDetail::class.java)
        )
        // Path relative to the working directory; the !! makes a missing body or data fail the
        // test.
        return adapter.fromJson(File("stubs/data/sy_camera/sy_file/work/$name").readText())!!.data!!
    }

    private fun settle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun openPanel(d: WatermarkDetail = detail) {
        // The current detail is set before the dialog is shown.
        WatermarkState.setCurrent(d)
        WatermarkEditPanel().showDialog()
        settle()
    }

    private fun dialogs(): ViewGroup = activity.window.decorView.findViewById(R.id.dialog_container)

    /**
     * Depth-first and in child order, so the joined preview text follows the layout order.
     */
    private fun textViews(root: View): List<WatermarkTextView> = when (root) {
        is WatermarkTextView -> listOf(root)
        is ViewGroup -> (0 until root.childCount).flatMap { textViews(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts the preview shows. */
    private fun previewText(): String =
        textViews(preview).filter { it.isShown }.joinToString("|") { it.text.toString() }

    /** The panel's row of [element]. */
    private fun row(element: TextElement): View {
        val rows = dialogs().findViewById<ViewGroup>(R.id.ll_edit_item_container)
        // Matches by identity, so the panel's elements must be the same objects as this detail's;
        // first throws if no row matches.
        return (0 until rows.childCount).map { rows.getChildAt(it) }.first {
            it.findViewById<WatermarkTextView>(R.id.tv_editable).textElement === element
        }
    }

    /**
     * The first element of that type across all layers; a layer with no text elements contributes
     * none.
     */
    private fun element(type: Int) = detail.canvas.layers.flatMap { it.textElements.orEmpty() }.first { it.type == type }

    private fun fillNewLabel(name: String?, content: String) {
        // A null name leaves the name field as it is, which the text edit relies on.
        name?.let { dialogs().findViewById<EditText>(R.id.et_custom_name).setText(it) }
        dialogs().findViewById<EditText>(R.id.et_custom_content).setText(content)
        dialogs().findViewById<View>(R.id.btn_save).performClick()
        settle()
    }

    @Test
    fun togglingAnItemHidesItInThePreview() {
        openPanel()
        assertTrue(previewText().contains("城市道路维修"))

        // The switch must turn the element's isChecked off, and its text must leave the preview.
        row(element(0)).findViewById<View>(R.id.btn_switch).performClick()
        settle()

        assertFalse(element(0).isChecked)
        assertFalse(previewText().contains("城市道路维修"))
    }

    @Test
    fun editingATextChangesIt() {
        openPanel()
        row(element(0)).performClick()
        settle()

        fillNewLabel(null, "桥梁加固")

        assertEquals("桥梁加固", element(0).text)
        assertTrue(previewText().contains("桥梁加固"))
    }

    @Test
    fun aCustomLabelAppears() {
        // The served work_2 has a text cell (备注) for the new label to copy.
        openPanel(served("work_2.json"))

        dialogs().findViewById<View>(R.id.btn_add_custom).performClick()
        settle()
        fillNewLabel("班组", "第二班组")

        assertTrue(previewText().contains("第二班组"))
        val rows = textViews(dialogs().findViewById(R.id.ll_edit_item_container))
        assertTrue(rows.any { it.textElement?.text == "第二班组" })
    }

    @Test
    fun aFormatChoiceChangesTheCoordinatesText() {
        // The fix is set before the panel opens, so the coordinates show in the default format
        // containing "北纬".
        LocationService.locationWrapper.updateGPSLocation(Location("gps").apply {
            latitude = 31.23456
            longitude = 121.5
        })
        openPanel()
        assertTrue(previewText().contains("北纬"))

        row(element(4)).performClick()
        settle()
        // The second option is the decimal format (2).
        dialogs().findViewById<ViewGroup>(R.id.ll_options).getChildAt(1).performClick()
        settle()

        assertEquals(2, element(4).latFormat)
        // The decimal format of the fix the app holds now.
        val latitude = LocationService.locationWrapper.location!!.latitude
        // Uses the same default locale as the check, so the decimal separator matches.
        assertTrue(previewText().contains(String.format(Locale.getDefault(), "%.4f°N", latitude)))
        assertFalse(previewText().contains("北纬"))
    }
}
