package app.watermark.callback

import androidx.camera.view.PreviewView
import androidx.camera.view.SurfaceViewImplementation

import arch.potato.widget.util.WatermarkFont

import com.evradex.feat.watermark.model.TextElement
import com.evradex.feat.watermark.old.model.LocalWatermark
import com.evradex.feat.watermark.view.WatermarkTextView

import task.CameraInfo
import task.Logger
import task.SchemaInitializer
import task.SurfaceRequest
import task.TransformationInfoValue

import app.dialog.MessageDialog
import app.dialog3.DialogContentHolder
import app.openid.DispatchTools
import app.watermark2.CameraInfoInternal
import app.watermark2.EditorCallbacks
import app.watermark.editor.WatermarkEditorFragment
import app.ui.dialog2.DownloadFontDialog
import camera.watermark.WatermarkCaptureCallback
import futures.FutureAdapter
import watermark.edit.OptionPicker
import brivitia.WatermarkState

// 委托回调类，按mode区分不同的回调逻辑
class DelegatingCallback(
    private val target: Any?,
    private val source: Any?,
    private val extra: Any?,
    private val mode: Int
) : SurfaceRequest.TransformationInfoListener,
    FutureAdapter.Resolver<Any?>,
    DialogContentHolder.DialogShowListener,
    DialogContentHolder.DialogRegistrar {

    override fun onTransformationInfoUpdate(transformationInfo: SurfaceRequest.TransformationInfo) {
        when (mode) {
            0 -> {
                val target = target as SchemaInitializer
                val source = source as CoordTransform
                val extra = extra as CoordTransform
                // Rotation relative to target, negated when source is mirrored. For example, 90 −
                // 270 = −180 normalizes to 180, and 30 − 300 = −270 normalizes to 90 (or 270 when
                // mirrored).
                val rotationDegrees = transformationInfo.rotationDegrees - target.rotationDegrees
                val adjustedRotation = if (source.mirroring) -rotationDegrees else rotationDegrees
                // 规范到[0, 360)
                val normalized = ((adjustedRotation % 360) + 360) % 360
                DispatchTools.checkMainThread()
                // Only a changed rotation is stored and pushed to the provider request, so
                // repeated identical updates cause no work.
                if (extra.rotationDegrees != normalized) {
                    extra.rotationDegrees = normalized
                    extra.providerSurfaceRequest?.updateTransformationInfo(
                        TransformationInfoValue(extra.cropRect, normalized, -1)
                    )
                }
            }
            else -> {
                val provider = target as PreviewView.PreviewSurfaceProvider
                val camera = source as EditorCallbacks
                val surfaceRequest = extra as SurfaceRequest
                Logger.d("PreviewView", "Preview transformation info updated. $transformationInfo")
                val lensFacing = camera.cameraInfoInternal.lensFacing
                // A null lens facing is treated as front-facing, and so is 0. Any other value
                // counts as back-facing.
                val isFrontFacing = if (lensFacing == null) {
                    Logger.w("PreviewView", "The lens facing is null, probably an external.")
                    true
                } else {
                    lensFacing == 0
                }
                val view = provider.`this$0`
                val previewTransform = view.mPreviewTransform
                val size = surfaceRequest.resolution
                Logger.d("PreviewTransform", "Transformation info set: $transformationInfo $size $isFrontFacing")
                previewTransform.mSurfaceCropRect = transformationInfo.cropRect
                previewTransform.mPreviewRotationDegrees = transformationInfo.rotationDegrees
                previewTransform.mTargetRotation = transformationInfo.targetRotation
                previewTransform.mResolution = size
                previewTransform.mIsFrontCamera = isFrontFacing
                // A targetRotation of −1 always forces display rotation. Otherwise only a
                // SurfaceView implementation uses it.
                if (transformationInfo.targetRotation == -1) {
                    view.mUseDisplayRotation = true
                } else {
                    view.mUseDisplayRotation = view.mImplementation is SurfaceViewImplementation
                }
                // All transform fields are set first, so the display rotation update and the
                // redraw both read the new values.
                view.updateDisplayRotationIfNeeded()
                view.redrawPreview()
            }
        }
    }

    override fun attachCompleter(completer: FutureAdapter.Completer<Any?>): Any {
        val source = source as CameraInfo
        val list = extra as MutableList<Any?>
        val callback = WatermarkCaptureCallback(completer, source)
        // The callback is added to the list before it is registered, so the list holds every
        // callback attached here.
        list.add(callback)
        (source as CameraInfoInternal).addSessionCaptureCallback(DispatchTools.directExecutor(), callback)
        return "waitForCaptureResult"
    }

    override fun onDialogEvent(dialog: DialogContentHolder) {
        val target = target as TextElement
        val source = source as List<OptionPicker.TextElementOption>
        val extra = extra as WatermarkTextView
        // A null result means nothing was picked, and the element is left unchanged. Otherwise the
        // result must be a valid index into source, and its value must be an Int.
        val result = dialog.result as Int?
        if (result != null) {
            val value = source[result].value
            target.latFormat = value as Int
            extra.refresh()
            WatermarkState.onElementChanged(target)
        }
    }

    override fun onClick(holder: MessageDialog.Holder) {
        val target = target as WatermarkFont
        val source = source as WatermarkEditorFragment
        val extra = extra as LocalWatermark?
        holder.dismiss()
        DownloadFontDialog(
            target,
            WatermarkEditorFragment.WatermarkFileCallback(source, extra)
        ).showDialog()
    }
}
