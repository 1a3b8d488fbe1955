package com.evradex.feat.watermark.old.datasource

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
class OldWatermarkDataLogicTest {

    @Before
    fun setUp() = TestBackend.setUp()

    @Test
    fun theEditorsListsComeFromTheServer() = runBlocking {
        val dataSource = ServiceLocator.getInstance().get(WatermarkDataSource::class.java)

        assertEquals(listOf(2, 3), dataSource.getCategories().getOrThrow().map { it.type })
        assertEquals(listOf("simhei", "xiaowei"), dataSource.getFontList().getOrThrow().map { it.name })
        // Sticker categories may be null, hence `it!!`. Their `tiezhi` lists are merged, so 501
        // and 502 can come from either category.
        assertEquals(listOf(501, 502), dataSource.getStickerCategories().getOrThrow().flatMap { it!!.tiezhi }.map { it.resId })
    }
}
