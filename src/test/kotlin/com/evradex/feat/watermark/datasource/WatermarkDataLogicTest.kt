package com.evradex.feat.watermark.datasource

import android.app.Application
import kotlinx.coroutines.runBlocking
import locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.TestBackend

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WatermarkDataLogicTest {

    /**
     * Runs before every test, so each one starts from TestBackend's setup rather than from
     * whatever the last test left behind.
     */
    @Before
    fun setUp() = TestBackend.setUp()

    @Test
    fun categoriesAndEachListedDetailComeFromTheServer() = runBlocking {
        val dataSource = ServiceLocator.getInstance().get(WatermarkDataSource::class.java)
        // Both ways into the locator must return the same registered instance.
        assertSame(dataSource, ServiceLocator.get(WatermarkDataSource::class.java))

        val categories = dataSource.getCategories().getOrThrow()
        assertEquals(listOf("工作", "考勤"), categories.map { it.title })
        // Categories with a null watermark list count as empty, so they add nothing to the total.
        val listed = categories.flatMap { it.watermarks.orEmpty() }
        assertEquals(5, listed.size)
        for (item in listed) {
            // Each listed entry carries the three keys the detail call needs. The detail returned
            // must be for the same `resId`.
            val detail = dataSource.getWatermark(item.resId, item.folderName, item.jsonName).getOrThrow()
            assertEquals(item.resId, detail.resId)
        }
    }

    @Test
    fun aServerErrorFallsBackToTheStoredCategories() = runBlocking {
        val dataSource = ServiceLocator.get(WatermarkDataSource::class.java)
        // The first call succeeds, and its result is what the fallback must later match.
        val fresh = dataSource.getCategories().getOrThrow()

        TestBackend.standIn.failing.add("camera/wmList")
        try {
            val stored = dataSource.getCategories().getOrThrow()
            assertEquals(fresh, stored)
            // The last request being this path shows the server was really tried before the stored
            // copy was used.
            assertEquals("camera/wmList", TestBackend.standIn.requests.last())
        } finally {
            // This runs in `finally` so that a failing assertion cannot leave the path broken for
            // later tests.
            TestBackend.standIn.failing.clear()
        }
    }
}
