/*
 * Exports the edited picture: it clears selection and editing state on the layer's children,
 * renders those children (minus the preview image) into a bitmap sized to the picture's recorded
 * dimensions, decodes the full picture through Glide off the main thread, and paints the rendered
 * layer over it. The combined image is written as PNG to the public Pictures directory and passed
 * to the media scanner. run calls drawLayerToBitmap, whose argument checks throw; run catches that
 * and ends with the failure toast.
 */
package app.watermark.editor

import android.media.MediaScannerConnection
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import appcontext.AppContextHolder
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.log.Logger
import app.watermark4.EditableOverlayView
import app.watermark4.WatermarkControllerView
import app.toast.ToastUtils
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.min

class EditorExportAction(private val fragment: WatermarkEditorFragment) {

    /**
     * Read through the fragment on every access, so it is the binding current at the time of the
     * call.
     */
    private val binding get() = fragment.binding

    suspend fun run() {
        // --- 1. Deselect all editable items ---
        binding.let {
            // Children are reset to an unselected, non-editing state first, so the render below
            // draws them in that state.
            it.flLayer.children.forEach { view ->
                when (view) {
                    is WatermarkControllerView -> view.isSelected = false
                    is EditableOverlayView -> {
                        view.isEditing = false
                        view.invalidate()
                    }
                }
            }
        }

        // --- 2. Get geometry information ---
        val imageView = binding.imagePreview
        // The preview's left/top/right/bottom are relative to its parent, so this rect is the
        // image area in the layer's coordinates when the preview sits directly in flLayer.
        val visibleRegion = binding.imagePreview.run { Rect(left, top, right, bottom) }
        // pictureInfo must be set before run is called; the !! throws otherwise, outside any
        // catch.
        val pictureInfo = fragment.pictureInfo!!
        var viewBitmap: Bitmap? = null

        // --- 3. Draw view content to a bitmap ---
        try {
            viewBitmap = drawLayerToBitmap(
                flLayer = binding.flLayer,
                imagePreview = imageView,
                visibleRegion = visibleRegion,
                targetWidth = pictureInfo.width,
                targetHeight = pictureInfo.height
            )
        } catch (e: Exception) {
            // When a check throws, viewBitmap stays null, and the return below turns that into the
            // failure toast.
            e.printStackTrace()
        }

        // Load the original picture in full size
        val originalBitmap = withContext(Dispatchers.IO) {
            val activity = fragment.requireActivity()
            val request = Glide.with(activity)
                .asBitmap()
                .load(fragment.pictureInfo!!.availablePath)
            // submit().get() blocks until Glide finishes decoding, which is why this runs on the
            // IO dispatcher.
            request.submit().get()
        }
        // --- 4. Prepare base and overlay bitmaps ---
        // A layer that could not be drawn ends the export with the failure shown.
        val overlay = viewBitmap ?: return ToastUtils.show("导出失败")
        val base = originalBitmap!!
        val info = fragment.pictureInfo!!;
        val filename = info.fileName
        try {
            val out = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(out)
            canvas.drawBitmap(base, 0f, 0f, null)

            // Scale overlay to fit base image if sizes differ
            val scaleX = base.width.toFloat() / overlay.width.toFloat();
            val scaleY = base.height.toFloat() / overlay.height.toFloat()
            // The overlay was rendered at pictureInfo's size, while base is whatever Glide
            // decoded; min keeps the aspect ratio. Example: a 4000x3000 overlay on a 2000x1500
            // base gives scale 0.5.
            val scale = min(scaleX, scaleY)
            // save/restore keeps this scale from affecting any later drawing on the canvas.
            canvas.save()
            canvas.scale(scale, scale)
            canvas.drawBitmap(overlay, 0f, 0f, null)
            canvas.restore()

            // --- 创建导出目录 ---
            val externalFilesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // An existing file with this name is replaced, since FileOutputStream truncates it.
            val fileName = "${filename}_edit.png"

            val file = File(externalFilesDir, fileName)
            file.parentFile?.mkdirs()

            // The file is written under Pictures and handed to the media scanner, as the
            // camera's exports are, so the gallery lists it.
            withContext(Dispatchers.IO) {
                FileOutputStream(file).use { fos ->
                    out.compress(Bitmap.CompressFormat.PNG, 100, fos)
                }
            }
            MediaScannerConnection.scanFile(AppContextHolder.getContext(), arrayOf(file.absolutePath), arrayOf("image/png"), null)
            // Only the composed bitmap is recycled, and only when saving succeeded.
            if (!out.isRecycled) out.recycle()
            ToastUtils.show("导出成功")
        } catch (e: Exception) {
            // Failures are logged and shown, not rethrown to the caller.
            Logger.error("BitmapSave", "Failed to overlay and save bitmap: ${e.message}", null)
            ToastUtils.show("导出失败: ${e.message}")
        }
        // Runs after both the success and the failure branch.
        Logger.debug("a", "${overlay.width}")
    }

    private fun drawLayerToBitmap(
        flLayer: ViewGroup?,
        imagePreview: View,
        visibleRegion: Rect,
        targetWidth: Int,
        targetHeight: Int
    ): Bitmap? {
        require(flLayer != null) { "ViewGroup cannot be null" }
        require(targetWidth > 0 && targetHeight > 0) { "Output dimensions must be positive" }
        require(!visibleRegion.isEmpty) { "Region cannot be empty" }
        // A layer that was never laid out is measured AT_MOST the larger of its measured size and
        // the region's far edge, then laid out at the origin, so it has a size to clip against.
        if (!flLayer.isLaidOut) {
            flLayer.measure(
                View.MeasureSpec.makeMeasureSpec(
                    max(flLayer.measuredWidth, visibleRegion.right),
                    View.MeasureSpec.AT_MOST
                ),
                View.MeasureSpec.makeMeasureSpec(
                    max(flLayer.measuredHeight, visibleRegion.bottom),
                    View.MeasureSpec.AT_MOST
                )
            )
            flLayer.layout(0, 0, flLayer.measuredWidth, flLayer.measuredHeight)
        }
        // Only the part of the region inside the layer is drawn
        val layerBounds = Rect(0, 0, flLayer.width, flLayer.height)
        val clipped = Rect(visibleRegion)
        clipped.intersect(layerBounds)
        if (clipped.isEmpty) return null

        val bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // One uniform scale maps the region onto the target. With a 1080x810 region and a
        // 4000x3000 target, both ratios are about 3.70. When the aspects differ, the smaller ratio
        // wins and one axis keeps unused space.
        val scale = min(targetWidth.toFloat() / clipped.width(), targetHeight.toFloat() / clipped.height())
        canvas.scale(scale, scale)
        // The translation is applied after the scale, so it is in layer pixels and the region's
        // top-left lands at the bitmap origin.
        canvas.translate(-clipped.left.toFloat(), -clipped.top.toFloat())
        // Draw every child except the preview image itself
        flLayer.children.filter { it !== imagePreview }.forEach { child ->
            val hitRect = Rect()
            // getHitRect gives the child's bounds in layer coordinates, including its transforms;
            // the intersect is used here only as an overlap test.
            child.getHitRect(hitRect)
            if (hitRect.intersect(clipped)) {
                canvas.save()
                // View.draw paints in the child's own coordinates, so the canvas is first moved to
                // the child's position, translation included.
                canvas.translate(child.left + child.translationX, child.top + child.translationY)
                child.draw(canvas)
                canvas.restore()
            }
        }
        return bitmap
    }

}
