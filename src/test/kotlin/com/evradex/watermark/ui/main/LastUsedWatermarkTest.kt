/*
 * Checks that the watermark chosen on the main screen is drawn on the camera preview, kept as the
 * last used watermark, restored on the next launch, and cleared when a null selection goes out on
 * the event bus. Choices are sent the way the watermark list sends them, through the event bus.
 * Saving and restoring run asynchronously, so the test polls with `waitUntil` before relaunching
 * and again before checking the restored detail. `texts` flattens a view tree into the texts of
 * its TextViews, so the preview can be searched for the title.
 */
package com.evradex.watermark.ui.main

import android.view.ViewGroup
import android.widget.TextView
import brivitia.WatermarkState
import com.evradex.feat.watermark.datasource.WatermarkDataSource
import com.evradex.feat.watermark.event.WatermarkEventDefines
import com.evradex.feat.watermark.model.WatermarkDetail
import config.AppConfig
import eventbus.proxy.EventBusFactory
import kotlinx.coroutines.runBlocking
import locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.MainScreen
import testing.MainScreenTest
import testing.waitUntil
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LastUsedWatermarkTest : MainScreenTest() {
    /**
     * This walks the tree depth-first and returns each TextView's text in child order. Views of
     * any other kind contribute nothing.
     */
    private fun texts(view: android.view.View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theChosenWatermarkIsDrawnOnThePreviewAndComesBackAtTheNextStart() {
        val activity = MainScreen.launch(agreed = true, *MainScreen.CAMERA_AND_LOCATION).get()
        // A fresh start has no watermark chosen yet.
        assertNull(activity.viewModel.watermarkDetail)
        val json = org.json.JSONObject(File("stubs/data/sy_camera/sy_file/work/work_1.json").readText())
        // Only the envelope's `data` object is parsed, because this adapter reads a bare detail.
        val detail = AppConfig.moshi.adapter(WatermarkDetail::class.java).fromJson(json.getJSONObject("data").toString())
        EventBusFactory.getEventBus(WatermarkEventDefines::class.java).onSelectWatermark().emit(detail)
        MainScreen.settle(500)
        assertTrue(texts(activity.binding.watermarkContainer).any { it.contains("城市道路维修") })
        // The save runs on DataStore's thread, in real time: the next start reads what it wrote.
        waitUntil("the watermark saved as the last used") {
            // `getLastUsedWatermark()` only succeeds once the save has been written, so the
            // relaunch cannot run ahead of it.
            runBlocking { ServiceLocator.get(WatermarkDataSource::class.java).getLastUsedWatermark() }.isSuccess
        }

        // The relaunched activity has to find the watermark through storage, not through the old
        // activity.
        val again = MainScreen.relaunch().get()
        // The restore finishes after the activity starts, so the test polls for it.
        waitUntil("the last watermark restored at the start") { again.viewModel.watermarkDetail != null }
        MainScreen.settle(500)
        assertEquals(1001, again.viewModel.watermarkDetail?.resId)
        assertTrue(texts(again.binding.watermarkContainer).any { it.contains("城市道路维修") })

        // Removing it (the list's remove) empties the preview.
        EventBusFactory.getEventBus(WatermarkEventDefines::class.java).onSelectWatermark().emit(null)
        MainScreen.settle(500)
        assertTrue(texts(again.binding.watermarkContainer).none { it.contains("城市道路维修") })
        // A null selection also clears the shared detail in WatermarkState.
        assertNull(WatermarkState.detail)
    }
}
