/*
 * Turns the requested permission names into one rationale text.
 */
package bridge

import android.Manifest
import app.permission.PermissionChecker

/**
 * Explains, before the system asks, why the app needs each permission.
 */
object PermissionBridge : PermissionChecker.RationaleTextProvider {

    /**
     * Unknown permissions are dropped, and distinct folds fine and coarse location, which share a
     * text, into one line. With no known permission the result is an empty string.
     */
    override fun formatRationale(values: Array<String>): String =
        values.mapNotNull { REASONS[it] }.distinct().joinToString("\n")

    private val REASONS = mapOf(
        Manifest.permission.CAMERA to "相机：用于拍摄带水印的照片和视频",
        Manifest.permission.RECORD_AUDIO to "麦克风：用于录制视频的声音",
        Manifest.permission.ACCESS_FINE_LOCATION to "位置：用于在水印中显示地点、经纬度和天气",
        Manifest.permission.ACCESS_COARSE_LOCATION to "位置：用于在水印中显示地点、经纬度和天气",
    )
}
