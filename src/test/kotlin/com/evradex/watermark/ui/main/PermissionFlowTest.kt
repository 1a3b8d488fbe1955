/*
 * Tests the main screen when the agreement is given but no permission is granted. In that state a
 * grant panel is shown, and both its button and the shutter open a rationale dialog before the
 * system request. The answer helper plays the system's reply: it waits for the app's request,
 * grants the permissions in the shadow application when the reply is positive, and then delivers
 * the result codes to the activity. One test sets SDK_INT to 32 to check notifications below API
 * 33. Another registers a settings activity for the app-details intent so that a lasting denial
 * has somewhere to go.
 */
package com.evradex.watermark.ui.main

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.permission.PermissionChecker
import com.evradex.gsxj.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import testing.MainScreen
import testing.MainScreenTest
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class PermissionFlowTest : MainScreenTest() {
    /** Answers the system's permission request that the app made last. */
    private fun answer(activity: MainActivity, grant: Boolean) {
        // The app stores that it asked (on another thread) before asking.
        waitUntil("the app's permission request") { shadowOf(activity).lastRequestedPermission != null }
        // The most recent request is the one answered; assertNotNull turns a missing request into
        // a clear failure.
        val request = shadowOf(activity).lastRequestedPermission
        assertNotNull(request)
        // On denial nothing is granted, so later permission checks still fail and the grant panel
        // stays.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
        // Gives the result's follow-up work on the main looper 1000 ms of looper time.
        MainScreen.settle(1000)
    }

    @Test
    fun deniedShowsTheGrantPanelWhoseButtonAsksAgainWithTheRationale() {
        // No permissions are passed to launch, so the screen starts behind the grant panel.
        val activity = MainScreen.launch(agreed = true).get()
        val root = activity.window.decorView
        val grant = root.findViewById<View>(R.id.btn_permission_grant)
        assertTrue(grant.isShown)

        grant.performClick()
        waitUntil("the rationale") { root.findViewById<View>(R.id.tv_dialog_msg) != null }
        // The rationale names why each permission is needed; confirming asks the system.
        val rationale = root.findViewById<TextView>(R.id.tv_dialog_msg).text.toString()
        // The message must mention both the camera (相机) and the location (位置).
        assertTrue(rationale.contains("相机") && rationale.contains("位置"))
        root.findViewById<View>(R.id.btn_dialog_positive).performClick()
        MainScreen.settle(500)
        answer(activity, grant = true)

        assertTrue(!grant.isShown)
        // Once the grant is in, the panel hides and the mode tabs select index 1.
        assertEquals(1, activity.binding.modeSelector.selectedIndex)
    }

    @Test
    fun theShutterOverTheGrantPanelAsksAgainAndCapturesNothing() {
        val activity = MainScreen.launch(agreed = true).get()
        val root = activity.window.decorView
        assertTrue(root.findViewById<View>(R.id.btn_permission_grant).isShown)

        activity.binding.ibShutter.performClick()
        waitUntil("the rationale") { root.findViewById<View>(R.id.tv_dialog_msg) != null }
        assertTrue(root.findViewById<View>(R.id.tv_dialog_msg).isShown)
        // A null job means the shutter started no capture work while permissions were missing.
        assertNull(activity.bottomAction.job)
    }

    @Test
    fun belowAndroid13NotificationsAreASwitchInTheSettings() {
        // Before API 33 there is no runtime permission to ask for: the app's notification switch decides.
        val sdk = Build.VERSION.SDK_INT
        // Writes the static final field through reflection; the finally block restores the real
        // level so later tests in this sandbox see it.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 32)
        try {
            // At level 32 the checker must return 10 for POST_NOTIFICATIONS.
            assertEquals(10, PermissionChecker.checkPermission(Manifest.permission.POST_NOTIFICATIONS))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun deniedWhereTheSystemWillNotAskAgainOpensTheAppSettings() {
        // The device's settings app shows the app's details page.
        val app = RuntimeEnvironment.getApplication()
        // Uses the same action and package: URI form as an app-details request, so resolving such
        // an intent finds the activity added here.
        val details = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.packageName))
        shadowOf(app.packageManager).addResolveInfoForIntent(details, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "AppDetails" }
        })
        val activity = MainScreen.launch(agreed = true).get()
        val root = activity.window.decorView
        root.findViewById<View>(R.id.btn_permission_grant).performClick()
        waitUntil("the rationale") { root.findViewById<View>(R.id.tv_dialog_msg) != null }
        root.findViewById<View>(R.id.btn_dialog_positive).performClick()
        MainScreen.settle(500)
        // The reply is a denial, given after the rationale has been confirmed.
        answer(activity, grant = false)

        // The settings intent may be started from the application context or from the activity, so
        // both shadows are checked, the application's first.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.action)
        // After the denial the grant panel is still shown.
        assertTrue(root.findViewById<View>(R.id.btn_permission_grant).isShown)
    }
}
