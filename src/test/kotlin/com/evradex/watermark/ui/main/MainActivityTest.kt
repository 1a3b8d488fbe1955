/*
 * Covers how the app starts and the user agreement gate in front of the main screen. No
 * application is set in `@Config`, so Robolectric builds the one declared in the manifest, and the
 * first test checks what its start-up set up. MainScreen launches the activity with the agreement
 * stored or not, and with permissions granted. Agreeing stores the agreement, initializes
 * UMConfigure and goes on to the home setup, while refusing finishes the activity.
 */
package com.evradex.watermark.ui.main

import android.view.View
import android.widget.TextView
import app.log.Logger
import com.evradex.gsxj.R
import com.evradex.watermark.WmApp
import com.umeng.commonsdk.UMConfigure
import androidx.datastore.preferences.core.intPreferencesKey
import config.AppConfig
import kotlinx.coroutines.runBlocking
import storage.readPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.MainScreen
import testing.MainScreenTest
import testing.TestBackend
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : MainScreenTest() {
    @Test
    fun theAppStartsFromItsManifestAndOpensTheMainScreen() {
        // The application comes from the manifest, not from a test `@Config`.
        assertTrue(RuntimeEnvironment.getApplication() is WmApp)
        assertNotNull(Logger.instance)
        assertEquals(TestBackend.url, AppConfig.baseUrl)
        assertTrue(UMConfigure.preInitialized)

        val activity = MainScreen.launch(agreed = true, *MainScreen.CAMERA_AND_LOCATION).get()
        // The stored agreement means no dialog.
        assertNull(activity.window.decorView.findViewById<View>(R.id.btn_agree))
        val b = activity.binding
        for (view in listOf(b.toolbar, b.cameraPreview, b.modeSelector, b.bottomLayer, b.ibShutter)) {
            // `isShown` also requires every ancestor to be visible, so this means these views are
            // really on screen.
            assertTrue(view.isShown)
        }
        // Granted: the home setup ran, so the mode tabs are there with the photo tab chosen.
        val tabs = (b.modeSelector.findViewById<android.view.ViewGroup>(R.id.ll_container))
        // The tabs are read in order from the selector's container.
        assertEquals(listOf("照片编辑", "照片", "视频"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        // Index 1 is the second tab, the one for photos.
        assertEquals(1, b.modeSelector.selectedIndex)
    }

    @Test
    fun firstLaunchAsksForTheAgreementAndAgreeingGoesOn() {
        UMConfigure.initialized = false // a new install's process: no earlier test's start has run it
        val activity = MainScreen.launch(agreed = false, *MainScreen.CAMERA_AND_LOCATION).get()
        val agree = activity.window.decorView.findViewById<View>(R.id.btn_agree)
        assertNotNull(agree)
        // Before the agreement, the analytics SDK is not fully initialized.
        assertTrue(!UMConfigure.initialized)

        agree.performClick()
        waitUntil("the stored agreement and the home setup") {
            // Both conditions have to hold: the home setup has selected a tab, and the agreement
            // preference reads 1. The default of 0 stands in for nothing stored yet.
            activity.binding.modeSelector.selectedIndex >= 0 && runBlocking { readPreference(intPreferencesKey("user_agreement"), 0) } == 1
        }
        MainScreen.settle(1000)

        assertNull(activity.window.decorView.findViewById<View>(R.id.btn_agree))
        assertEquals(1, runBlocking { readPreference(intPreferencesKey("user_agreement"), 0) })
        assertTrue(UMConfigure.initialized)
        // The permission check followed: granted, the home setup ran.
        assertEquals(1, activity.binding.modeSelector.selectedIndex)
    }

    @Test
    fun refusingTheAgreementClosesTheApp() {
        // No permissions are passed here, because the test never gets past the agreement dialog.
        val activity = MainScreen.launch(agreed = false).get()
        activity.window.decorView.findViewById<View>(R.id.btn_refuse).performClick()
        MainScreen.settle()
        assertTrue(activity.isFinishing)
    }
}
