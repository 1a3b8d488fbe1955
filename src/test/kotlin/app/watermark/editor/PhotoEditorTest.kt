package app.watermark.editor

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.core.view.children
import androidx.lifecycle.viewModelScope
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog2.WatermarkFontSheet
import app.ui.dialog2.WatermarkScaleDialog
import app.ui.dialog2.WatermarkTextEditorDialog
import app.watermark2.WatermarkFiles
import arch.potato.widget.FixedSlider
import app.watermark.WatermarkContainer
import app.watermark.WatermarkTextView2
import app.watermark4.EditableOverlayView
import app.watermark4.WatermarkControllerView
import com.evradex.feat.watermark.old.event.WatermarkEvents
import com.evradex.feat.watermark.old.model.LocalWatermark
import com.evradex.feat.watermark.old.model.WatermarkPropertyChange
import com.evradex.gsxj.R
import com.evradex.watermark.ui.editor.WemarkEditorActivity
import com.luck.picture.lib.entity.LocalMedia
import eventbus.proxy.EventBusFactory
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import app.log.Logger
import appcontext.AppContextHolder
import java.lang.ref.WeakReference
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.TestBackend
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

/** The photo editor (J17-J22) on the stand-in backend, from the picked photo to the export. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoEditorTest {
    private lateinit var controller: org.robolectric.android.controller.ActivityController<WemarkEditorActivity>
    private lateinit var activity: WemarkEditorActivity
    private lateinit var fragment: WatermarkEditorFragment
    private lateinit var photo: File
    private val events get() = EventBusFactory.getEventBus(WatermarkEvents::class.java)

    @Before
    fun openTheEditor() {
        TestBackend.setUp()
        val context = RuntimeEnvironment.getApplication()
        photo = File(context.cacheDir, "photo.png")
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            .compress(Bitmap.CompressFormat.PNG, 100, photo.outputStream())
        // As WemarkPickerCallback hands the picked photo on.
        val media = LocalMedia().apply { path = photo.path; width = 400; height = 300; fileName = "photo" }
        val intent = Intent(context, WemarkEditorActivity::class.java).putExtra("picture", media)
        controller = Robolectric.buildActivity(WemarkEditorActivity::class.java, intent).setup()
        activity = controller.get()
        fragment = activity.supportFragmentManager.fragments.first() as WatermarkEditorFragment
        // In the app WmApp's logger and ForegroundCallbacks' activity list are set up at start.
        Logger.Builder().showLog(true).build()
        AppContextHolder.activities.add(WeakReference(activity))
    }

    @After
    fun closeTheEditor() {
        AppContextHolder.activities.clear()
        controller.destroy()
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun click(id: Int) = activity.window.decorView.findViewById<View>(id).performClick()

    /** Taps the first watermark of the first category and places it, skipping the font offer. */
    private fun placeWatermark(): WatermarkContainer {
        waitFor { fragment.getViewModel().watermarkCategories.isNotEmpty() && fragment.getViewModel().fonts.isNotEmpty() }
        val item = fragment.getViewModel().watermarkCategories.first().shuiYing.first()
        fragment.getViewModel().viewModelScope.launch { DownloadWatermarkCoroutine(item, fragment.getViewModel())() }
        waitFor { activity.window.decorView.findViewById<View>(R.id.btn_dialog_negative) != null }
        click(R.id.btn_dialog_negative)
        waitFor { fragment.binding.flLayer.children.any { it is WatermarkControllerView } }
        fragment.getViewModel().selectedWatermark = fragment.getViewModel().localWatermarks.last()
        return fragment.findWatermarkView()!!
    }

    @Test
    fun thePickedPhotoOpensInTheEditor() {
        assertEquals(photo.path, fragment.pictureInfo!!.availablePath)
        val frame = fragment.binding.ivPicture.layoutParams
        assertEquals(4f / 3f, frame.width.toFloat() / frame.height, 0.02f)
    }

    @Test
    fun theListShowsTheServersCategories() {
        fragment.binding.tvWatermark.performClick()
        val pager = fragment.binding.layoutWatermarkListSheet.pager as ViewPager
        waitFor { pager.adapter != null }
        assertEquals(listOf(" 工作 ", " 考勤 "), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })
    }

    @Test
    fun aTappedWatermarkIsPlacedWithItsTexts() {
        val container = placeWatermark()
        val texts = container.children.filterIsInstance<WatermarkTextView2>().map { it.text.toString() }.toList()
        assertEquals(listOf("工作记录", "项目：东区改造"), texts)
    }

    @Test
    fun aDamagedZipIsReportedAndNothingIsPlaced() {
        waitFor { fragment.getViewModel().watermarkCategories.isNotEmpty() }
        val item = fragment.getViewModel().watermarkCategories.last().shuiYing.first()
        File(activity.cacheDir, "sy_zip").apply { mkdirs() }.resolve(item.folderName + ".zip").writeText("not a zip")
        val err = ByteArrayOutputStream()
        val old = System.err
        System.setErr(PrintStream(err, true))
        try {
            kotlinx.coroutines.runBlocking { DownloadWatermarkCoroutine(item, fragment.getViewModel())() }
        } finally {
            System.setErr(old)
        }
        assertTrue(err.toString().contains("ZipException"))
        assertTrue(fragment.getViewModel().localWatermarks.isEmpty())
    }

    @Test
    fun aTextEditChangesThePlacedWatermark() {
        val container = placeWatermark()
        val element = fragment.getViewModel().selectedWatermark!!.data.textPieces!!.first()
        element.text = "新标题"
        events.onTextChanged().post(element)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("新标题", container.children.filterIsInstance<WatermarkTextView2>().first().text.toString())
    }

    @Test
    fun scaleChangesTheMatrix() {
        val controller = placeWatermark().parent as WatermarkControllerView
        val before = FloatArray(9).also { controller.transformMatrix.getValues(it) }
        fragment.getViewModel().selectedWatermark!!.scale = 2f
        events.onPropertyChanged().post(WatermarkPropertyChange(WatermarkPropertyChange.PROPERTY_SCALE, 2f))
        shadowOf(Looper.getMainLooper()).idle()
        val after = FloatArray(9).also { controller.transformMatrix.getValues(it) }
        assertEquals(2f * before[0], after[0], 0.01f)
    }

    @Test
    fun aFontDownloadCompletesAndApplies() {
        waitFor { fragment.getViewModel().watermarkCategories.isNotEmpty() && fragment.getViewModel().fonts.isNotEmpty() }
        val item = fragment.getViewModel().watermarkCategories.first().shuiYing.first()
        fragment.getViewModel().viewModelScope.launch { DownloadWatermarkCoroutine(item, fragment.getViewModel())() }
        waitFor { activity.window.decorView.findViewById<View>(R.id.btn_dialog_positive) != null }
        click(R.id.btn_dialog_positive)
        waitFor { fragment.binding.flLayer.children.any { it is WatermarkControllerView } }
        assertTrue(File(activity.filesDir, "sy_fonts/simhei.ttf").length() > 0)
    }

    @Test
    fun aStickerIsAdded() {
        fragment.binding.tvSticker.performClick()
        waitFor { fragment.getViewModel().stickerCategories.isNotEmpty() }
        events.addSticker().post(fragment.getViewModel().stickerCategories.first().tiezhi.first())
        waitFor { fragment.binding.flLayer.children.any { it is EditableOverlayView } }
    }

    @Test
    fun exportWritesTheWatermarkIntoTheImage() {
        placeWatermark()
        fragment.binding.btnExport.performClick()
        val out = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo_edit.png")
        var image: Bitmap? = null
        waitFor { image = runCatching { BitmapFactory.decodeFile(out.path) }.getOrNull(); image?.width == 400 }
        image!!
        assertEquals(400, image!!.width)
        val pixels = IntArray(400 * 300).also { image!!.getPixels(it, 0, 400, 0, 0, 400, 300) }
        // The placed watermark's background (230, 60, 30 in work_1.json) is drawn into the export.
        assertTrue(pixels.count { it and 0xffffff == 0xe63c1e } > 1000)
    }

    @Test
    fun theSheetsTextDialogChangesThePlacedWatermark() {
        val container = placeWatermark()
        WatermarkTextEditorDialog(fragment.getViewModel().selectedWatermark!!.data.textPieces!!.first()).showDialog()
        waitFor { activity.window.decorView.findViewById<View>(R.id.btn_save) != null }
        activity.window.decorView.findViewById<EditText>(R.id.et_custom_content).setText("新标题")
        click(R.id.btn_save)
        waitFor { container.children.filterIsInstance<WatermarkTextView2>().first().text.toString() == "新标题" }
    }

    @Test
    fun theScaleDialogChangesTheMatrix() {
        val controller = placeWatermark().parent as WatermarkControllerView
        val before = FloatArray(9).also { controller.transformMatrix.getValues(it) }
        WatermarkScaleDialog(fragment.getViewModel().selectedWatermark!!).showDialog()
        waitFor { activity.window.decorView.findViewById<View>(R.id.slider_scale) != null }
        activity.window.decorView.findViewById<FixedSlider>(R.id.slider_scale).value = 2f
        shadowOf(Looper.getMainLooper()).idle()
        val after = FloatArray(9).also { controller.transformMatrix.getValues(it) }
        assertEquals(2f * before[0], after[0], 0.01f)
    }

    @Test
    fun aFontPickedInTheSheetDownloadsAndApplies() {
        placeWatermark()
        val fonts = fragment.getViewModel().fonts
        val position = fonts.indexOfFirst { !WatermarkFiles.getFontFile(it.fileName).exists() }
        WatermarkFontSheet().showDialog()
        waitFor { activity.window.decorView.findViewById<RecyclerView>(R.id.rv_fonts)?.findViewHolderForAdapterPosition(position) != null }
        activity.window.decorView.findViewById<RecyclerView>(R.id.rv_fonts).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitFor { fragment.getViewModel().selectedWatermark!!.data.textPieces!!.all { it.fontName == fonts[position].name } }
        assertTrue(WatermarkFiles.getFontFile(fonts[position].fileName).length() > 0)
    }
}
