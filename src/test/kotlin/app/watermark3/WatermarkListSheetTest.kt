/*
 * Tests the watermark list sheet on a bare AppCompatActivity themed as the app, against the test
 * backend. Before any sheet is shown, the activity is added to AppContextHolder's activities, and
 * those are cleared after each test along with the backend's forced failures. Tab titles and row
 * names are read from the dialog container. Each watermark the sheet selects is caught from the
 * event bus by a forever observer, which is removed once the test's block ends.
 */
package app.watermark3

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.log.Logger
import appcontext.AppContextHolder
import com.evradex.feat.watermark.event.WatermarkEventDefines
import com.evradex.feat.watermark.model.WatermarkDetail
import com.evradex.gsxj.R
import com.google.android.material.tabs.TabLayout
import eventbus.proxy.EventBusFactory
import androidx.lifecycle.Observer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testing.TestBackend
import testing.waitUntil
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WatermarkListSheetTest {

    private lateinit var activity: AppCompatActivity

    @Before
    fun startActivity() {
        TestBackend.setUp()
        Logger.Builder().showLog(true).build()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the built activity before setup, so the views inflated during create
        // resolve its attributes.
        controller.get().setTheme(R.style.Theme_Watermark)
        activity = controller.setup().get()
        AppContextHolder.activities.add(WeakReference(activity))
    }

    @After
    fun forgetActivity() {
        // Cleared so that the next test's sheets never find this test's activity.
        AppContextHolder.activities.clear()
        TestBackend.standIn.failing.clear()
    }

    private fun root(): View = activity.window.decorView.findViewById(R.id.dialog_container)

    private fun tabTitles(): List<String> {
        // Gives an empty list while no tab layout is shown, so waits on the titles can poll before
        // the sheet appears.
        val tabs = root().findViewById<TabLayout>(R.id.tab_layout) ?: return emptyList()
        // Trimmed, because tab text can carry spaces around the category name.
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString().trim() }
    }

    private fun rowNames(): List<String> {
        val list = root().findViewById<RecyclerView>(R.id.rv_watermark)
        // Only rows attached as children are read, which is every row for these short lists.
        return (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.tv_watermark_name).text.toString()
        }
    }

    /** Runs [block] with the list that collects each watermark selected meanwhile. */
    private fun watchingSelections(block: (List<WatermarkDetail?>) -> Unit) {
        val selected = ArrayList<WatermarkDetail?>()
        val event = EventBusFactory.getEventBus(WatermarkEventDefines::class.java).onSelectWatermark()
        // Null is recorded too, since removing the chosen watermark emits null.
        val observer = Observer<WatermarkDetail?> { selected.add(it) }
        event.observeForever(observer)
        try {
            block(selected)
        } finally {
            // Removed in finally, so a failing block does not leave an observer collecting into a
            // later test.
            event.removeObserver(observer)
        }
    }

    @Test
    fun listsTheServersCategoriesAndEmitsTheChosenWatermarkThenNullOnRemove() {
        watchingSelections { selected ->
            WatermarkListSheet().showDialog()
            waitUntil("the first category's three rows") { rowNames().size == 3 }
            assertEquals(listOf("工作", "考勤"), tabTitles())
            assertEquals(listOf("工程记录", "施工单位", "巡检记录"), rowNames())
            // Thumbnails come from the host's sy_camera/sy_thumb/.
            val thumb = "sy_camera/sy_thumb/work_1.png"
            // Read while holding the requests list's own lock, since the backend adds to it from
            // other threads.
            waitUntil("the thumbnail's request") { synchronized(TestBackend.standIn.requests) { thumb in TestBackend.standIn.requests } }
            assertTrue(synchronized(TestBackend.standIn.requests) { thumb in TestBackend.standIn.requests })

            root().findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
            waitUntil("the second category's two rows") { rowNames().size == 2 }
            assertEquals("上班打卡", rowNames()[0])

            root().findViewById<RecyclerView>(R.id.rv_watermark).getChildAt(0).performClick()
            waitUntil("the chosen watermark's detail") { selected.isNotEmpty() }
            // The second category's first row carries resId 2001.
            assertEquals(2001, selected.single()!!.resId)

            root().findViewById<View>(R.id.iv_remove).performClick()
            waitUntil("the removal") { selected.size == 2 }
            // The removal's emission is the second one, and it is null.
            assertNull(selected[1])
        }
    }

    @Test
    fun aWatermarkThatFailedToLoadCanBeTappedAgain() {
        watchingSelections { selected ->
            TestBackend.standIn.failing.add("sy_camera/sy_file/work/work_3.json")
            WatermarkListSheet().showDialog()
            waitUntil("the first category's three rows") { rowNames().size == 3 }
            val row = { root().findViewById<RecyclerView>(R.id.rv_watermark).getChildAt(2) }
            row().performClick()
            waitUntil("the failure's toast") { ShadowToast.getTextOfLatestToast() == "加载水印失败，请重试" }
            // After the failure the row's spinner is hidden again, which leaves the row ready for
            // another tap.
            waitUntil("the row's spinner to go") { row().findViewById<View>(R.id.loading_progress).visibility == View.GONE }
            assertTrue(selected.isEmpty())

            // With the failure cleared, the same row's tap loads its detail.
            TestBackend.standIn.failing.clear()
            row().performClick()
            waitUntil("the chosen watermark's detail") { selected.isNotEmpty() }
            assertEquals(1003, selected.single()!!.resId)
        }
    }

    @Test
    fun aServerErrorShowsTheStoredCategories() {
        // A first answer from the server is what the data source keeps.
        WatermarkListSheet().showDialog()
        waitUntil("the two categories") { tabTitles().size == 2 }

        // A new activity is built and registered, so the second sheet is shown afresh.
        val next = Robolectric.buildActivity(AppCompatActivity::class.java)
        next.get().setTheme(R.style.Theme_Watermark)
        activity = next.setup().get()
        AppContextHolder.activities.add(WeakReference(activity))
        // From here on the category list request fails, so only categories already stored can fill
        // the tabs.
        TestBackend.standIn.failing.add("camera/wmList")

        WatermarkListSheet().showDialog()
        waitUntil("the first category's three rows") { rowNames().size == 3 }
        assertEquals(listOf("工作", "考勤"), tabTitles())
        // The last camera request was the failing list request, so the tabs came from the stored
        // categories after it failed.
        assertEquals("camera/wmList", TestBackend.standIn.requests.last { it.startsWith("camera/") })
    }
}
