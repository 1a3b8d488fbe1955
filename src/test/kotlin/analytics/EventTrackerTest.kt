/*
 * Robolectric test of EventTracker: it sends an event whose attributes include a null value and
 * checks the last call the analytics SDK recorded.
 */
package analytics

import android.app.Application
import com.umeng.analytics.MobclickAgent
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.TestBackend

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventTrackerTest {

    @Before
    fun setUp() = TestBackend.setUp()

    @Test
    fun anEventReachesTheAnalyticsSdkWithoutItsNullAttributes() {
        EventTracker.onEvent("sy_watermark_list_item_ck") {
            put("resId", "1001")
            // A null attribute value, which must not reach the SDK.
            put("name", null)
        }

        val record = MobclickAgent.records.last()
        assertEquals("event", record.kind)
        assertEquals("sy_watermark_list_item_ck", record.name)
        // Only the non-null attribute remains; the "name" key is absent rather than mapped to
        // null.
        assertEquals(mapOf("resId" to "1001"), record.params)
    }
}
