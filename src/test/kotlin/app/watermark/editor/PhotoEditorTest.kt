/*
 * Drives the photo editor as a user does, under Robolectric with native graphics. Each test starts
 * on the main screen and taps its first mode. It then feeds the picker's result for a generated
 * solid blue PNG and builds the editor activity from the intent the main screen starts next.
 * Helpers place a watermark through the view model's download coroutine, send synthetic drags
 * through the window's decor view and map view points into window coordinates. Tests then check
 * the view tree, the event bus results, the view model's lists and the exported file's pixels. The
 * activity, fragment and photo are shared state that open rebuilds, and waitUntil covers every
 * result that arrives later.
 */
package app.watermark.editor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.luck.picture.lib.config.SelectorProviders
import testing.MainScreen
import testing.MainScreenTest
import testing.waitUntil
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import testing.TestBackend
import androidx.core.view.children
import androidx.core.view.descendants
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import androidx.viewpager.widget.ViewPager
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog2.WatermarkBackgroundEditorDialog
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

/** The photo editor (J17-J22) on the stand-in backend, from the main screen's photo-edit tab to the export. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoEditorTest : MainScreenTest() {
    private var controller: org.robolectric.android.controller.ActivityController<WemarkEditorActivity>? = null
    private lateinit var activity: WemarkEditorActivity
    private lateinit var fragment: WatermarkEditorFragment
    private lateinit var photo: File
    /**
     * A getter, so the bus is fetched from the factory on every access rather than cached in the
     * test.
     */
    private val events get() = EventBusFactory.getEventBus(WatermarkEvents::class.java)

    /**
     * Every test begins in the editor with a 400 x 300 photo named photo. The sticker test later
     * reopens the editor with a 300 x 400 one.
     */
    @Before
    fun openTheEditor() = open(400, 300, "photo")

    /** As a user opens the editor: the main screen's photo-edit tab, then a photo picked in the picker. */
    private fun open(width: Int, height: Int, name: String) {
        // Destroys the editor of an earlier open, so that only one editor activity is alive when a
        // test reopens it with another photo.
        controller?.destroy()
        val main = MainScreen.launch(agreed = true, *MainScreen.CAMERA_AND_LOCATION).get()
        // The photo goes into the main screen's cache as a solid blue PNG of the given size.
        // Exports can then be checked pixel by pixel against a background of known colour.
        photo = File(main.cacheDir, "$name.png")
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            .compress(Bitmap.CompressFormat.PNG, 100, photo.outputStream())
        // Clicks the first child of the mode selector's container, then lets the main looper
        // settle so that the activity start it causes is recorded.
        main.binding.modeSelector.findViewById<ViewGroup>(R.id.ll_container).getChildAt(0).performClick()
        MainScreen.settle()
        // getNextStartedActivity removes the intent it returns. Discarding the picker's intent
        // here makes the next call below return the editor's intent.
        shadowOf(main).nextStartedActivity
        // The picker's answer, as PictureSelector fills it in for the picked photo.
        val media = LocalMedia().apply { path = photo.path; this.width = width; this.height = height; fileName = name }
        // Calls the listener held by the picker's config as if the user had confirmed this one
        // photo. That answer is what makes the main screen start the editor.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(media))
        // setup() takes the activity through create, start, resume and visible, so the fragment
        // and its views exist before the lookups below.
        controller = Robolectric.buildActivity(WemarkEditorActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        activity = controller!!.get()
        // Relies on the editor's fragment being the first one in the activity's manager. Otherwise
        // the cast throws.
        fragment = activity.supportFragmentManager.fragments.first() as WatermarkEditorFragment
    }

    @After
    fun closeTheEditor() {
        controller?.destroy()
    }

    /** A point of [view] in the window, through its parents' places, scales and shifts. */
    private fun inWindow(view: View, x: Float, y: Float) =
        floatArrayOf(x, y).also { Matrix().apply { view.transformMatrixToGlobal(this) }.mapPoints(it) }

    /** A finger on the editor's window, as a user's: down at [from], ten moves to [to], up. */
    private fun drag(from: FloatArray, to: FloatArray) {
        // Builds an event at fraction f of the way from the start to the end point. With from
        // (100, 100) and to (200, 300), f = 0.5 gives (150, 200). Down time and event time are
        // both 0.
        fun at(action: Int, f: Float) = MotionEvent.obtain(0, 0, action, from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f, 0)
        // Dispatching through the decor view lets the normal touch routing choose the target, as a
        // real finger would, instead of calling a sticker directly.
        activity.window.decorView.dispatchTouchEvent(at(MotionEvent.ACTION_DOWN, 0f))
        for (i in 1..10) activity.window.decorView.dispatchTouchEvent(at(MotionEvent.ACTION_MOVE, i / 10f))
        activity.window.decorView.dispatchTouchEvent(at(MotionEvent.ACTION_UP, 1f))
        // Runs the main-looper work that the touch handling posted before the caller reads
        // positions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Searches the whole decor view, so buttons of sheets and dialogs shown there can be clicked
     * as well as the fragment's own views.
     */
    private fun click(id: Int) = activity.window.decorView.findViewById<View>(id).performClick()

    /** Taps the first watermark of the first category and places it, skipping the font offer. */
    private fun placeWatermark(): WatermarkContainer {
        // Both lists load asynchronously after the editor opens, and the download below works
        // through the same view model, so both must be present first.
        waitUntil("the served categories and fonts") { fragment.getViewModel().watermarkCategories.isNotEmpty() && fragment.getViewModel().fonts.isNotEmpty() }
        val item = fragment.getViewModel().watermarkCategories.first().shuiYing.first()
        // Launched in the view model's scope rather than with runBlocking. This keeps the test
        // thread free to answer the font offer that the download shows.
        fragment.getViewModel().viewModelScope.launch { DownloadWatermarkCoroutine(item, fragment.getViewModel())() }
        waitUntil("the font offer") { activity.window.decorView.findViewById<View>(R.id.btn_dialog_negative) != null }
        // Declines the offer here; accepting it is covered by aFontDownloadCompletesAndApplies.
        click(R.id.btn_dialog_negative)
        // Shown once it is centred on the laid-out layer.
        waitUntil("the placed watermark") { fragment.binding.flLayer.children.any { it is WatermarkControllerView && it.isVisible } }
        // Selection is set directly to the last local watermark. Callers read its text pieces and
        // scale through selectedWatermark.
        fragment.getViewModel().selectedWatermark = fragment.getViewModel().localWatermarks.last()
        // Its logo comes through Glide on other threads.
        waitUntil("the watermark's logo") { fragment.findWatermarkView()!!.descendants.any { it is ImageView && it.drawable != null } }
        // The returned container holds the WatermarkTextView2 children. Its parent is the
        // WatermarkControllerView whose matrix the scale tests read.
        return fragment.findWatermarkView()!!
    }

    @Test
    fun thePickedPhotoOpensInTheEditor() {
        // The fragment's picture info points at the very file the picker returned.
        assertEquals(photo.path, fragment.pictureInfo!!.availablePath)
        val frame = fragment.binding.ivPicture.layoutParams
        // A 400 x 300 photo gives 4 / 3 = 1.333. The frame must keep that aspect, within 0.02 to
        // allow for whole-pixel sizes.
        assertEquals(4f / 3f, frame.width.toFloat() / frame.height, 0.02f)
    }

    @Test
    fun theListShowsTheServersCategories() {
        // Opening the watermark sheet is what gives its pager an adapter, which the wait below
        // detects.
        fragment.binding.tvWatermark.performClick()
        val pager = fragment.binding.layoutWatermarkListSheet.pager as ViewPager
        waitUntil("the sheet's pages") { pager.adapter != null }
        // Page titles are compared exactly as the adapter returns them, spaces around each name
        // included.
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
        waitUntil("the served categories") { fragment.getViewModel().watermarkCategories.isNotEmpty() }
        // The test relies on the download reusing an existing cacheDir/sy_zip/<folderName>.zip
        // instead of fetching one. Writing plain text there hands it a damaged archive.
        val item = fragment.getViewModel().watermarkCategories.last().shuiYing.first()
        File(activity.cacheDir, "sy_zip").apply { mkdirs() }.resolve(item.folderName + ".zip").writeText("not a zip")
        // The failure is only visible as a printed ZipException, so System.err is swapped for a
        // buffer. Autoflush is on so that each write reaches the buffer at once.
        val err = ByteArrayOutputStream()
        val old = System.err
        System.setErr(PrintStream(err, true))
        try {
            // runBlocking is enough here because the damaged archive ends the download before any
            // dialog needs an answer.
            kotlinx.coroutines.runBlocking { DownloadWatermarkCoroutine(item, fragment.getViewModel())() }
        } finally {
            // Restored in finally, so an exception from the download does not leave later tests
            // writing into the buffer.
            System.setErr(old)
        }
        assertTrue(err.toString().contains("ZipException"))
        // A failed unpack adds nothing to the local watermarks.
        assertTrue(fragment.getViewModel().localWatermarks.isEmpty())
    }

    @Test
    fun aTextEditChangesThePlacedWatermark() {
        val container = placeWatermark()
        // The element is the object the view model holds, changed in place. The posted event only
        // has to make the view render it again.
        val element = fragment.getViewModel().selectedWatermark!!.data.textPieces!!.first()
        element.text = "新标题"
        events.onTextChanged().post(element)
        // Delivers the posted event on the main looper before the view is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("新标题", container.children.filterIsInstance<WatermarkTextView2>().first().text.toString())
    }

    @Test
    fun scaleChangesTheMatrix() {
        val controller = placeWatermark().parent as WatermarkControllerView
        // Value 0 of the nine is the x scale when there is no rotation or skew. Doubling the scale
        // should double it, for example from 0.5 to 1.0.
        val before = FloatArray(9).also { controller.transformMatrix.getValues(it) }
        // The model is changed before the event, because the event carries only the property kind
        // and the value.
        fragment.getViewModel().selectedWatermark!!.scale = 2f
        events.onPropertyChanged().post(WatermarkPropertyChange(WatermarkPropertyChange.PROPERTY_SCALE, 2f))
        shadowOf(Looper.getMainLooper()).idle()
        val after = FloatArray(9).also { controller.transformMatrix.getValues(it) }
        assertEquals(2f * before[0], after[0], 0.01f)
        // The watermark is drawn where the matrix puts it: its top-left corner on the handles' first corner.
        val view = controller.watermarkView
        // Maps the view's own origin through its matrix. Adding the view's left and top gives the
        // drawn corner in the controller, which must equal the first handle corner, the x and y at
        // cornerPoints[0] and [1].
        val corner = floatArrayOf(0f, 0f).also { view.matrix.mapPoints(it) }
        assertEquals(controller.cornerPoints[0], view.left + corner[0], 0.01f)
        assertEquals(controller.cornerPoints[1], view.top + corner[1], 0.01f)
    }

    @Test
    fun aControllerWithoutItsWatermarkYetIsLaidOutAndTouched() {
        // Built directly with no watermark added, to check that measure, layout and a touch at the
        // centre (100, 100) all run on an empty controller.
        val empty = WatermarkControllerView(activity)
        empty.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        empty.layout(0, 0, 200, 200)
        empty.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        // The touch must not have added any child.
        assertEquals(0, empty.childCount)
    }

    @Test
    fun aFontDownloadCompletesAndApplies() {
        waitUntil("the served categories and fonts") { fragment.getViewModel().watermarkCategories.isNotEmpty() && fragment.getViewModel().fonts.isNotEmpty() }
        val item = fragment.getViewModel().watermarkCategories.first().shuiYing.first()
        fragment.getViewModel().viewModelScope.launch { DownloadWatermarkCoroutine(item, fragment.getViewModel())() }
        // Accepts the offer this time, so the font is downloaded before the watermark is placed.
        waitUntil("the font offer") { activity.window.decorView.findViewById<View>(R.id.btn_dialog_positive) != null }
        click(R.id.btn_dialog_positive)
        waitUntil("the placed watermark") { fragment.binding.flLayer.children.any { it is WatermarkControllerView } }
        // The font is written under filesDir/sy_fonts. A missing file has length 0, so this also
        // fails when nothing was written.
        assertTrue(File(activity.filesDir, "sy_fonts/simhei.ttf").length() > 0)
    }

    @Test
    fun exportWritesTheWatermarkIntoTheImage() {
        placeWatermark()
        fragment.binding.btnExport.performClick()
        // The export goes to the public Pictures folder, named after the photo with _edit.png
        // added.
        val out = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo_edit.png")
        // The export is handed to the media scanner once it is written.
        waitUntil("the exported image") { out.path in ShadowMediaScannerConnection.getSavedPaths() }
        val image = BitmapFactory.decodeFile(out.path)
        assertEquals(400, image.width)
        // With a stride of 400, getPixels fills the array row by row, so index = y * 400 + x.
        val pixels = IntArray(400 * 300).also { image.getPixels(it, 0, 400, 0, 0, 400, 300) }
        // The placed watermark's logo (230, 60, 30 in logo_work_1.png) is drawn into the export.
        assertTrue(pixels.count { it and 0xffffff == 0xe63c1e } > 1000)
    }

    @Test
    fun anExportThatCannotBeWrittenIsReportedAsAFailure() {
        placeWatermark()
        // A folder already has the export's name, so the picture can't be written there.
        val out = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo_edit.png")
        out.mkdirs()
        try {
            fragment.binding.btnExport.performClick()
            // Only the start of the toast's text is matched.
            waitUntil("the export's failure") { ShadowToast.getTextOfLatestToast()?.startsWith("导出失败") == true }
            // showedToast checks every toast shown so far, so no success toast appeared alongside
            // the failure.
            assertFalse(ShadowToast.showedToast("导出成功"))
        } finally {
            // Removes the folder, so later exports to the same name are not blocked.
            out.delete()
        }
    }

    @Test
    fun theColourDialogStartsAtTheBackgroundsAlphaAndADuplicateKeepsTheTint() {
        placeWatermark()
        val watermark = fragment.getViewModel().selectedWatermark!!
        fun slider() = activity.window.decorView.findViewById<FixedSlider>(R.id.slider)
        // work_1's background is at alpha 0.8.
        WatermarkBackgroundEditorDialog(watermark, true).showDialog()
        waitUntil("the background dialog") { slider() != null }
        // The slider counts in percent, so an alpha of 0.8 reads as 80.
        assertEquals(80f, slider().value, 0.01f)
        click(R.id.iv_close)
        // Waiting until the slider is gone keeps the second dialog's views from being mistaken for
        // the first one's.
        waitUntil("the background dialog to close") { slider() == null }

        WatermarkBackgroundEditorDialog(watermark, false).showDialog()
        waitUntil("the colours") { activity.window.decorView.findViewById<RecyclerView>(R.id.rv_colors)?.findViewHolderForAdapterPosition(2) != null }
        // The third swatch is red.
        activity.window.decorView.findViewById<RecyclerView>(R.id.rv_colors).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val original = fragment.findWatermarkView()!!
        // Duplication is requested through the event bus, after which findWatermarkView returns
        // the copy's view.
        events.onDuplicateWatermark().post(watermark)
        shadowOf(Looper.getMainLooper()).idle()
        val copy = fragment.findWatermarkView()!!
        // A different view instance shows that a copy was built rather than the original reused.
        assertNotSame(original, copy)
        // Every text of the copy keeps the tint chosen on the original.
        assertTrue(copy.children.filterIsInstance<WatermarkTextView2>().all { it.currentTextColor == Color.RED })
    }

    @Test
    fun theSheetsTextDialogChangesThePlacedWatermark() {
        val container = placeWatermark()
        // The dialog edits the first text piece of the selected watermark, the same object shown
        // on screen.
        WatermarkTextEditorDialog(fragment.getViewModel().selectedWatermark!!.data.textPieces!!.first()).showDialog()
        waitUntil("the text dialog") { activity.window.decorView.findViewById<View>(R.id.btn_save) != null }
        activity.window.decorView.findViewById<EditText>(R.id.et_custom_content).setText("新标题")
        click(R.id.btn_save)
        // Polled rather than asserted at once, since the saved text reaches the view through the
        // dialog's handling.
        waitUntil("the new title on the watermark") { container.children.filterIsInstance<WatermarkTextView2>().first().text.toString() == "新标题" }
    }

    @Test
    fun theScaleDialogChangesTheMatrix() {
        val controller = placeWatermark().parent as WatermarkControllerView
        val before = FloatArray(9).also { controller.transformMatrix.getValues(it) }
        WatermarkScaleDialog(fragment.getViewModel().selectedWatermark!!).showDialog()
        waitUntil("the scale dialog") { activity.window.decorView.findViewById<View>(R.id.slider_scale) != null }
        // A slider value of 2 must double the matrix's x scale, just as the direct event does in
        // scaleChangesTheMatrix.
        activity.window.decorView.findViewById<FixedSlider>(R.id.slider_scale).value = 2f
        shadowOf(Looper.getMainLooper()).idle()
        val after = FloatArray(9).also { controller.transformMatrix.getValues(it) }
        assertEquals(2f * before[0], after[0], 0.01f)
    }

    @Test
    fun aFontPickedInTheSheetDownloadsAndApplies() {
        placeWatermark()
        val fonts = fragment.getViewModel().fonts
        // Picks the first font not yet on disk, so that the tap has to download it. This needs at
        // least one font to be missing, since -1 finds no row.
        val position = fonts.indexOfFirst { !WatermarkFiles.getFontFile(it.fileName).exists() }
        WatermarkFontSheet().showDialog()
        waitUntil("the font's row") { activity.window.decorView.findViewById<RecyclerView>(R.id.rv_fonts)?.findViewHolderForAdapterPosition(position) != null }
        activity.window.decorView.findViewById<RecyclerView>(R.id.rv_fonts).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Once the download completes, every text piece of the selected watermark carries the
        // chosen font's name.
        waitUntil("the downloaded font on each text") { fragment.getViewModel().selectedWatermark!!.data.textPieces!!.all { it.fontName == fonts[position].name } }
        // A non-empty file shows the download was written.
        assertTrue(WatermarkFiles.getFontFile(fonts[position].fileName).length() > 0)
    }

    @Test
    fun aFontDownloadCutOffIsNotKeptAndTheNextPickDownloadsItWhole() {
        placeWatermark()
        val fonts = fragment.getViewModel().fonts
        val position = fonts.indexOfFirst { !WatermarkFiles.getFontFile(it.fileName).exists() }
        val file = WatermarkFiles.getFontFile(fonts[position].fileName)
        fun pick() {
            waitUntil("the font's row") { activity.window.decorView.findViewById<RecyclerView>(R.id.rv_fonts)?.findViewHolderForAdapterPosition(position) != null }
            activity.window.decorView.findViewById<RecyclerView>(R.id.rv_fonts).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
        WatermarkFontSheet().showDialog()
        // Adds the font's server path to the backend's dropping set, so this download is cut off
        // before it completes.
        TestBackend.standIn.dropping.add("sy_camera/sy_font/${fonts[position].fileName}")
        try {
            // Counting toasts before the tap lets the wait notice the new failure toast, whatever
            // was shown earlier.
            val toasts = ShadowToast.shownToastCount()
            pick()
            waitUntil("the download's failure") { ShadowToast.shownToastCount() > toasts }
            // A cut-off download leaves no file behind, so a partial font is never taken for a
            // complete one.
            assertFalse(file.exists())
        } finally {
            // Cleared in finally, so the drop affects neither the second pick below nor later
            // tests.
            TestBackend.standIn.dropping.clear()
        }
        pick()
        waitUntil("the downloaded font on each text") { fragment.getViewModel().selectedWatermark!!.data.textPieces!!.all { it.fontName == fonts[position].name } }
        // The file must be as long as the served file under stubs/data. This shows the second pick
        // wrote it whole rather than appending to a partial one.
        assertEquals(File("stubs/data/sy_camera/sy_font/${fonts[position].fileName}").length(), file.length())
    }

    @Test
    fun eachSheetListsItsOwnItems() {
        fragment.binding.tvWatermark.performClick()
        fragment.binding.tvSticker.performClick()
        // Each page of a sheet: its list's kind and how many items it holds.
        fun pages(sheet: View) = (sheet as ViewPager).children.map {
            // findFragment returns the fragment that owns each page's view. Each pair is that
            // fragment's class name and its list's item count.
            FragmentManager.findFragment<Fragment>(it).javaClass.simpleName to it.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount
        }.toList()
        // The watermark sheet must show both category pages and the sticker sheet at least one
        // page before their counts are compared.
        waitUntil("both sheets' pages") { pages(fragment.binding.layoutWatermarkListSheet.pager).size == 2 && pages(fragment.binding.layoutStickerListSheet.pager).isNotEmpty() }
        assertEquals(listOf("WatermarkListFragment" to 2, "WatermarkListFragment" to 1), pages(fragment.binding.layoutWatermarkListSheet.pager))
        assertEquals(listOf("StickerListFragment" to 2), pages(fragment.binding.layoutStickerListSheet.pager))
    }

    /** At the start's density (stubs/host/host/AppHost.kt), where the corner handles take touches within 24 px of a corner. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    fun twoPickedStickersMoveByFingerOnlyInTheirSheetAndShowInTheExport() {
        // Runs once on the landscape photo from @Before and once on a reopened portrait photo, so
        // the mapping from screen to export is checked for both shapes.
        for ((width, height, name) in listOf(Triple(400, 300, "photo"), Triple(300, 400, "tall"))) {
            // Only the portrait pass reopens the editor; the landscape pass uses the one opened by
            // @Before.
            if (name == "tall") open(width, height, name)
            fragment.binding.tvSticker.performClick()
            // A lambda, so each call looks the list up again; it may not exist yet when the sheet
            // first opens.
            val list = { fragment.binding.layoutStickerListSheet.pager.findViewById<RecyclerView>(R.id.recycler_view) }
            fun stickers() = fragment.binding.flLayer.children.filterIsInstance<EditableOverlayView>().toList()
            // Waiting for position 1 ensures both sticker rows are bound before either is tapped.
            waitUntil("the stickers' list") { list()?.findViewHolderForAdapterPosition(1) != null }
            list().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_watermark_cover).performClick()
            waitUntil("the first sticker") { stickers().size == 1 }
            // The user drags the first aside by finger, so the second, placed where it was, leaves it in sight
            // (150 px: more than a 128 px sticker's side).
            val first = stickers().single()
            // The sticker's centre in its own coordinates, mapped through its parents into the
            // window, where drag sends its events.
            val from = inWindow(first, first.centerX, first.centerY)
            // 150 px left and 150 px down, for example from (500, 600) to (350, 750).
            drag(from, floatArrayOf(from[0] - 150, from[1] + 150))
            val moved = inWindow(first, first.centerX, first.centerY)
            // The centre must follow the finger to within 1 px on each axis.
            assertEquals(from[0] - 150, moved[0], 1f)
            assertEquals(from[1] + 150, moved[1], 1f)
            list().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_watermark_cover).performClick()
            waitUntil("the second sticker") { stickers().size == 2 }
            fragment.binding.btnExport.performClick()
            val out = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "${name}_edit.png")
            waitUntil("the exported image") { out.path in ShadowMediaScannerConnection.getSavedPaths() }
            val image = BitmapFactory.decodeFile(out.path)
            // A stride of width gives index = y * width + x, so index % width is the column and
            // index / width the row, as used below.
            val pixels = IntArray(width * height).also { image.getPixels(it, 0, width, 0, 0, width, height) }
            // Both stickers' colours (tiezhi/mark/arrow.png and circle.png) on the blue photo.
            assertTrue(pixels.count { it and 0xffffff == 0xfac800 } > 300 && pixels.count { it and 0xffffff == 0xc800c8 } > 300)
            // The first (yellow) sits in the export where the finger left it on the picture.
            val picture = fragment.binding.ivPicture
            // The picture's on-screen top-left and bottom-right in window coordinates. Export
            // positions are scaled from this span.
            val (topLeft, bottomRight) = inWindow(picture, 0f, 0f) to inWindow(picture, picture.width.toFloat(), picture.height.toFloat())
            val yellow = pixels.indices.filter { pixels[it] and 0xffffff == 0xfac800 }
            // The finger's final x as a fraction of the picture's on-screen width, times the image
            // width, must match the mean column of yellow pixels within 2 px. For example, a
            // picture spanning 40 to 840 with the centre at 440 gives 0.5, so column 200 of 400.
            assertEquals((moved[0] - topLeft[0]) / (bottomRight[0] - topLeft[0]) * width, yellow.map { it % width }.average().toFloat(), 2f)
            // The same check for rows: the fraction of the picture's height times the image height
            // against the mean row.
            assertEquals((moved[1] - topLeft[1]) / (bottomRight[1] - topLeft[1]) * height, yellow.map { it / width }.average().toFloat(), 2f)
            // With the watermark sheet open instead, a finger leaves the stickers still.
            for (tap in listOf(fragment.binding.layoutStickerListSheet.title, fragment.binding.tvWatermark)) {
                tap.performClick()
                MainScreen.settle(1000)
            }
            val still = inWindow(first, first.centerX, first.centerY)
            drag(still, floatArrayOf(still[0] + 90, still[1]))
            // Compares both coordinates exactly: while the watermark sheet is open, a 90 px drag
            // must not move the sticker at all.
            assertEquals(still.toList(), inWindow(first, first.centerX, first.centerY).toList())
        }
    }

    @Test
    fun theEditSheetOpensAgainAfterItWasClosed() {
        // The controller, the placed container's parent, is the view whose click opens the edit
        // sheet.
        val controllerView = placeWatermark().parent as WatermarkControllerView
        // The duplicate button exists only while the edit sheet is shown, so it marks whether the
        // sheet is open.
        fun editSheet() = activity.window.decorView.findViewById<View>(R.id.btn_duplicate)
        controllerView.performClick()
        waitUntil("the edit sheet") { editSheet() != null }
        // Closed with its X.
        click(R.id.iv_close)
        waitUntil("the edit sheet to close") { editSheet() == null }
        // A click after the sheet was closed must show it again.
        controllerView.performClick()
        waitUntil("the edit sheet") { editSheet() != null }
    }
}
