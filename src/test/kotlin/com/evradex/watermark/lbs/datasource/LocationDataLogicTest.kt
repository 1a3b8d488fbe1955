package com.evradex.watermark.lbs.datasource

import android.app.Application
import kotlinx.coroutines.runBlocking
import locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.TestBackend

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationDataLogicTest {

    @Before
    fun setUp() = TestBackend.setUp()

    @Test
    fun answersCategoriesNearbyCurrentPlaceAndHistory() = runBlocking {
        val location = ServiceLocator.getInstance().get(LocationDataSource::class.java)

        val categories = location.getLocationCategories().getOrThrow()
        assertEquals(listOf("all", "office", "food"), categories.list.map { it.key })

        // The arguments are a category key, a latitude, a longitude, a text argument, page 1 and
        // `false`.
        val nearby = location.getNearby("office", 31.2045, 121.5907, "张江", 1, false).getOrThrow()
        assertEquals(listOf("张江科技园", "张江大厦"), nearby.list.map { it.name })

        val current = location.getCurrentLocation(31.2045, 121.5907).getOrThrow()
        assertEquals("张江科技园", current.name)

        // Another city has its own current place and nearby places.
        assertEquals("国贸大厦", location.getCurrentLocation(39.9087, 116.4590).getOrThrow().name)
        assertEquals("全聚德(前门店)", location.getNearby("food", 39.9087, 116.4590, "", 1, false).getOrThrow().list.first().name)

        // The saves are B, then A, then B again.
        location.saveHistory(nearby.list[1])
        location.saveHistory(current)
        location.saveHistory(nearby.list[1])
        // The history comes back as B, A. The latest save comes first, and saving B a second time
        // moves it to the front without adding a copy.
        assertEquals(listOf("张江大厦", "张江科技园"), location.getHistory().map { it.name })
    }
}
