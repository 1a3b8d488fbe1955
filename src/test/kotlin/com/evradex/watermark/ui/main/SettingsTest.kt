/*
 * Checks the settings entry points reached from the main screen, which is launched with the
 * agreement given and camera and location granted. Each click's intent is taken from the starting
 * activity's shadow. For SettingsActivity that intent is used to build the activity, so the
 * settings page gets the same intent the main screen sent. One test follows the rating row to a
 * market URI and then the back button; the other compares the browser URLs of the feedback button
 * and three settings rows.
 */
package com.evradex.watermark.ui.main

import android.content.Intent
import android.view.View
import com.evradex.gsxj.R
import com.evradex.watermark.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.MainScreen
import testing.MainScreenTest

@RunWith(RobolectricTestRunner::class)
class SettingsTest : MainScreenTest() {
    @Test
    fun theSettingsButtonOpensTheSettingsWhoseRatingOpensTheMarketAndBackCloses() {
        val main = MainScreen.launch(agreed = true, *MainScreen.CAMERA_AND_LOCATION).get()
        main.binding.btnSettings.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, started.component!!.className)

        val settings = Robolectric.buildActivity(SettingsActivity::class.java, started).setup().get()
        settings.findViewById<View>(R.id.tv_rating).performClick()
        val market = shadowOf(settings).nextStartedActivity
        // The market URI is built from the settings activity's package name.
        assertEquals("market://details?id=" + settings.packageName, market.dataString)
        // The intent must carry the FLAG_ACTIVITY_NEW_TASK bit.
        assertTrue(market.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        settings.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(settings.isFinishing)
    }

    @Test
    fun theFeedbackButtonAndTheSettingsRowsOpenTheirPagesInTheBrowser() {
        val main = MainScreen.launch(agreed = true, *MainScreen.CAMERA_AND_LOCATION).get()
        main.binding.btnFeedback.performClick()
        val form = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, form.action)
        // Only the https scheme is checked here; the exact URL is compared below against the
        // settings row.
        assertTrue(form.dataString!!.startsWith("https://"))

        // The settings' 反馈, 隐私政策 and 用户协议 rows open the same form and the agreement's two pages.
        main.binding.btnSettings.performClick()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Each click's intent is consumed in turn, so the list lines up as feedback, privacy
        // policy, terms of use.
        val pages = listOf(R.id.tv_feedback, R.id.tv_privacy_policy, R.id.tv_terms_of_use).map {
            settings.findViewById<View>(it).performClick()
            shadowOf(settings).nextStartedActivity.dataString
        }
        // The feedback row must open the same URL as the main screen's button; the other two rows
        // must open the URLs in the string resources.
        assertEquals(listOf(form.dataString, settings.getString(R.string.url_privacy_policy), settings.getString(R.string.url_terms_of_use)), pages)
    }
}
