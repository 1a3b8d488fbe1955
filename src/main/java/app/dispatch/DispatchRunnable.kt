package app.dispatch

import android.app.AlertDialog
import android.graphics.drawable.GradientDrawable
import android.media.MediaFormat
import android.util.Log
import android.view.Surface
import android.view.View
import android.widget.EditText
import androidx.fragment.app.SpecialEffectsController
import app.future.ExecutableFuture
import app.permission.CancelClickListener
import app.permission.OkClickListener
import app.permission.PermissionChecker
import app.permission.PermissionHost
import app.permission.PermissionRequest
import app.permission.PermissionRequestFragment
import app.watermark.editor.WatermarkEditorFragment
import app.watermark4.WatermarkControllerView
import com.evradex.feat.watermark.old.model.WatermarkColor
import futures.FutureAdapter
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import logging.EncoderLog
import observe.StateObservable
import palette.ColorAdapter
import state.StateValue
import states.StateNames
import strictmode.PolicyViolation
import support.EnumOrdinals
import view.extensions.InsetsController

/**
 * 按 taskType 分派执行的任务，target 与 payload 的类型随 taskType 而定
 */
class DispatchRunnable(
    val target: Any?,
    val taskType: Int,
    val payload: Any?
) : Runnable {
    /**
     * Each branch casts target and payload to the types its taskType expects, so a mismatched pair
     * throws ClassCastException when the task runs.
     */
    override fun run() {
        when (taskType) {
            0 -> {
                val videoEncoder = target as VideoEncoder
                val encodedBuffer = payload as EncodedBuffer
                videoEncoder.encodedBuffers.remove(encodedBuffer)
            }

            1 -> {
                val videoEncoder = target as VideoEncoder
                val completer = payload as FutureAdapter.Completer<*>
                videoEncoder.acquisitionQueue.remove(completer)
            }

            2 -> {
                val inputBufferSlot = target as VideoEncoder.InputBufferSlot
                val completer = payload as FutureAdapter.Completer<Any?>
                completer.set(inputBufferSlot.state)
            }

            3 -> (target as StateObservable.Observer).onChanged(payload as StateValue.Entry)

            4 -> {
                val inputBufferSlot = target as VideoEncoder.InputBufferSlot
                val future = payload as ExecutableFuture<*>
                inputBufferSlot.acquisitions.remove(future)
            }

            // 编码器处于可用状态时，把新的输出格式转交给回调线程
            5 -> {
                val codecCallback = target as VideoEncoder.CodecCallback
                val mediaFormat = payload as MediaFormat
                // States with ordinals 0, 7 and 8 drop the format without a callback. Any ordinal
                // outside 0..8 throws.
                when (EnumOrdinals.ordinal(codecCallback.encoder.state)) {
                    0, 7, 8 -> {}
                    1, 2, 3, 4, 5, 6 -> {
                        val encoderCallback: EncoderCallback
                        val callbackExecutor: Executor
                        // Callback and executor are read as a pair under the encoder lock. Posting
                        // happens after the lock is released.
                        synchronized(codecCallback.encoder.lock) {
                            val encoder = codecCallback.encoder
                            encoderCallback = encoder.encoderCallback
                            callbackExecutor = encoder.callbackExecutor
                        }
                        try {
                            // If the executor rejects the task, the rejection is only logged and
                            // this format never reaches the callback.
                            callbackExecutor.execute(EncoderCallbackRunnable(encoderCallback, 4, mediaFormat))
                        } catch (e: RejectedExecutionException) {
                            EncoderLog.log(codecCallback.encoder.tag, "Unable to post to the supplied executor.", e)
                        }
                    }
                    else -> throw IllegalStateException(
                        "Unknown state: " + StateNames.describe(codecCallback.encoder.state)
                    )
                }
            }

            6 -> (target as Encoder.SurfaceInput.SurfaceUpdateListener).onSurfaceUpdate(payload as Surface)

            7 -> {
                val controller = target as SpecialEffectsController
                val operation: SpecialEffectsController.Operation =
                    payload as SpecialEffectsController.FragmentStateManagerOperation
                // Only operations still held in controller.b are applied. One already removed from
                // it is skipped.
                if (controller.b.contains(operation)) {
                    val finalState = operation.a
                    val view = operation.c.F
                    androidx.fragment.app.l_2.b(finalState, view)
                }
            }

            8 -> {
                val name = target as String?
                val violation = payload as PolicyViolation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $name", violation)
                // Rethrowing after logging lets the violation crash the thread that runs this
                // task.
                throw violation
            }

            9 -> {
                val insetsController = target as InsetsController
                val editText: View = payload as EditText
                insetsController.impl.hideSoftInput()
                editText.clearFocus()
            }

            10 -> {
                val request = target as PermissionRequest
                val fragment = payload as PermissionRequestFragment
                val title = request.title
                val listener = request.listener
                val callback = request.callback
                val permissions = request.permissions
                val needRequest = ArrayList<String>(permissions.size)
                val needSettings = ArrayList<String>(permissions.size)
                // A result of -11 goes to the settings list and -1 goes to the request list. Any
                // other result lands in neither list, so if every permission falls there,
                // onGranted receives the full list.
                for (permission in permissions) {
                    val result = PermissionChecker.checkPermission(permission)
                    if (result != -11) {
                        if (result == -1) {
                            needRequest.add(permission)
                        }
                    } else {
                        needSettings.add(permission)
                    }
                }
                fragment.pendingPermissions = needRequest.toTypedArray()
                val deniedPermissions = needSettings.toTypedArray()
                fragment.deniedPermissions = deniedPermissions
                if (fragment.pendingPermissions.isNullOrEmpty() && deniedPermissions.isEmpty()) {
                    // 无需请求任何权限，直接回调成功
                    listener?.onGranted(permissions.toList())
                } else {
                    fragment.resultCallback = listener
                    fragment.requestOptions = callback
                    // 记录请求前各权限是否需要显示说明
                    fragment.permissionResults = buildMap {
                        fragment.pendingPermissions?.forEach { permission ->
                            put(permission, fragment.t?.O(permission) ?: false)
                        }
                    }
                    var message: String? = null
                    val rationale = request.rationale
                    if (rationale != null) {
                        // Both arrays were assigned just above, so the !! assertions hold. The
                        // message sees pending permissions first, then denied ones.
                        message = rationale.getMessage(fragment.pendingPermissions!! + fragment.deniedPermissions!!)
                    }
                    // A null or empty message skips the dialog and starts the request at once.
                    if (!message.isNullOrEmpty()) {
                        val bridge = PermissionChecker.bridge
                        // The bridge's return value becomes the handle that dismissDialog later
                        // passes back to the bridge.
                        fragment.dialogHandle = if (bridge != null) {
                            bridge.showDialog(
                                PermissionHost.DialogRequest(
                                    title, message, fragment.settingsLauncher, fragment.ruleLauncher
                                )
                            )
                        } else {
                            // The fallback dialog cannot be cancelled, so it closes only through
                            // one of its two buttons.
                            AlertDialog.Builder(fragment.b0()).setCancelable(false).setMessage(message)
                                .setPositiveButton("确认", OkClickListener(fragment))
                                .setNegativeButton("取消", CancelClickListener(fragment)).show()
                        }
                    } else {
                        fragment.requestNextPermission()
                    }
                }
            }

            11 -> {
                val fragment = target as WatermarkEditorFragment
                val controllerView = payload as WatermarkControllerView
                val flLayer = fragment.binding.flLayer
                WatermarkEditorFragment.placeInLayer(controllerView, flLayer)
                controllerView.visibility = View.VISIBLE
            }

            else -> {
                val holder = target as ColorAdapter.ColorViewHolder
                val itemData = payload as WatermarkColor
                val hex = itemData.hex
                val drawable = GradientDrawable()
                drawable.setColor(hex)
                // The measured height is used as the corner radius, so a 40px-high item gets a
                // 40px radius and a fully rounded shape. Before measure the height is 0, so the
                // corners stay square.
                drawable.cornerRadius = holder.itemView.measuredHeight.toFloat()
                holder.colorView.background = drawable
            }
        }
    }
}
