package app.main.coroutine

import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.viewbinding.ViewBindings

import anim.Interpolators

import androidx.lifecycle.Observer
import brivitia.WatermarkState

import app.camera.CameraHelper

import com.umeng.analytics.MobclickAgent
import com.evradex.gsxj.R
import app.weather.LocationService
import app.weather.WeatherHelper
import com.evradex.watermark.ui.main.MainActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext



import app.permission.PermissionChecker
import app.permission.PermissionRequest
import app.permission.PermissionRequester

import com.amap.api.location.AMapLocationClient

import mainthread.MainThread

/**
 * Runs the startup permission check for camera and location and applies the result to the activity
 * through finish.
 */
class CheckPermissionsCoroutine(
    private val force: Boolean,   // 是否强制检查
    private val activity: MainActivity,
) {
    suspend operator fun invoke() {

        val permissions = arrayOf(
            "android.permission.CAMERA",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
        )

        // 如果不是强制检查，且已检查过权限（通过DataStore记录），则直接检查当前权限
        if (!force) {
            val key = booleanPreferencesKey("is_first_check_permission")
            // The stored flag defaults to true when absent, so a fresh install takes the request
            // path below.
            val isFirstCheck = withContext(Dispatchers.IO) {
                IsFirstCheckCoroutine(activity, key)()
            }
            // After the first check the user is not prompted again; all three permissions must
            // already be granted, and one missing permission makes the result false.
            if (!isFirstCheck) {
                var hasPermission = true
                for (permission in permissions) {
                    if (PermissionChecker.checkPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        hasPermission = false
                        break
                    }
                }
                finish(hasPermission)
                return
            }
        }

        // 否则，弹出权限请求，并标记为已检查过
        withContext(Dispatchers.IO) {
            // The flag is cleared before the prompt, so a dismissed or denied request still counts
            // as the first check and later non-forced runs skip prompting.
            FirstCheckFlagCoroutine(activity)()
        }
        val request = PermissionRequest(*permissions)
        request.message = "水印相机运行必要权限"
        val granted = PermissionRequester.requestPermissions(request)
        finish(granted)
    }

    /**
     * When granted and permissionsGranted is still false, home page setup runs and permissionsGranted then becomes
     * true, so setup happens once. When not granted, the permission prompt is shown.
     */
    private fun finish(granted: Boolean) {
        if (granted) {
            // 权限已授予，初始化首页（只执行一次）
            if (!activity.permissionsGranted) {
                MobclickAgent.onPageStart("HomePage")

                // 更新隐私状态: the location SDK works only once its privacy notice was shown and
                // agreed to.
                AMapLocationClient.updatePrivacyShow(activity, true, true)
                AMapLocationClient.updatePrivacyAgree(activity, true)

                // A new weather, fix or address redraws those values in the watermark.
                WeatherHelper.addWeatherObserver(activity, Observer { WatermarkState.update(3) })
                LocationService.addLocationObserver(activity, Observer { WatermarkState.update(4) })
                LocationService.addAddressObserver(activity, Observer { WatermarkState.update(2) })
                activity.topMenu.refresh()
                LocationService.start(activity)

                val scene = activity.scene
                val sceneBinding = scene.binding
                sceneBinding.vsCameraPrepare.visibility = View.GONE
                CameraHelper.startCamera(scene.activity, sceneBinding.cameraPreview)
                // scene.refreshRunnable is posted to run one second after the preview is bound.
                MainThread.handler.postDelayed(scene.refreshRunnable, 1000L)

                val bottomAction = activity.bottomAction
                val bottomBinding = bottomAction.binding
                bottomBinding.modeSelector.setModes(listOf("照片编辑", "照片", "视频"))
                bottomBinding.modeSelector.listener = ModeChangeHandler(bottomAction)
            }
        } else {
            // 权限不足，显示权限提示
            val scene = activity.scene
            val binding = scene.binding
            // A ViewStub has no parent once inflated, so the prompt is inflated and faded in only
            // on the first denial; later denials fall through and only set permissionsGranted to false.
            if (binding.vsCameraPrepare.parent != null) {
                val view = binding.vsCameraPrepare.inflate()
                view.alpha = 0f
                view
                    .animate()
                    .alpha(1f)
                    .setDuration(500L)
                    .setInterpolator(Interpolators.standard)
                    .start()
                // missingId tracks the first view not found, checked as grant button, then
                // description, then title; any absent view makes the layout unusable and throws
                // with that ID's name.
                var missingId = R.id.btn_permission_grant
                val grantButton = ViewBindings.findChildViewById<TextView>(view, R.id.btn_permission_grant)
                if (grantButton != null) {
                    missingId = R.id.tv_permission_desc
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_permission_desc) != null) {
                        missingId = R.id.tv_permission_title
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_permission_title) != null) {
                            view as ConstraintLayout
                            grantButton.setOnClickListener { activity.checkPermissions(true) }
                            // This return skips the assignment at the end of finish, so permissionsGranted
                            // is set here.
                            activity.permissionsGranted = granted
                            return
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
        activity.permissionsGranted = granted
    }

}
