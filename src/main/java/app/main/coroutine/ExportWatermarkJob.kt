/*
 * Draws the on-screen watermark overlay into a bitmap the size of the export and hands it, with
 * the file, to CameraHelper.addWatermark. The completion callback shows the bottom actions again,
 * dismisses the loading dialog and toasts the result. Both size and file must be non-null, or the
 * !! checks throw.
 */
package app.main.coroutine

import android.graphics.Bitmap
import android.graphics.Point
import android.util.Size
import androidx.core.graphics.applyCanvas
import app.camera.CameraHelper
import app.toast.ToastUtils
import com.torletor.foundation.dialog.LoadingDialog
import com.evradex.watermark.ui.main.BottomActionHolder
import java.io.File

class ExportWatermarkJob(
    private val size: Size?,
    private val holder: BottomActionHolder,
    private val file: File?
) {

    suspend fun run() {
        val width = size!!.width
        val height = size.height

        val base = holder.binding.root.width.toFloat()
        // The export width divided by the on-screen root width, used for both axes; for example, a
        // 1080 px root and a 3240 px export give 3.0.
        val scale = width / base
        // 按导出尺寸缩放后绘制视图
        val watermarkBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).applyCanvas {
            save()
            try {
                scale(scale, scale)
                // The container and draggable view offsets add up to the overlay's on-screen
                // position in view units, which the scale above then enlarges.
                translate(
                    holder.binding.watermarkContainer.x + holder.binding.draggableView.x,
                    holder.binding.watermarkContainer.y + holder.binding.draggableView.y
                )
                holder.binding.watermarkContainer.draw(this)
            } finally {
                // In finally so the save is undone even if drawing throws.
                restore()
            }
        }
        CameraHelper.addWatermark(
            file!!,
            watermarkBitmap,
            Point(0, 0)
        ) { resultFile, exception ->
            holder.showActions()
            LoadingDialog.dismiss(holder.activity)
            ToastUtils.show(if (resultFile != null) "导出完成" else "导出失败: $exception")
        }
    }
}
