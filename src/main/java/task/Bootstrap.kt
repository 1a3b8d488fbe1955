package task

import android.animation.Animator
import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.view.Surface
import androidx.fragment.app.FragmentManager
import app.watermark.callback.CallbackHost
import app.watermark.callback.RenderRequest
import arch.potato.widget.TagFlexbox
import cameracore.CaptureBundle
import cameracore.CaptureConfig
import cameracore.SessionConfig
import camerasession.DownloadProgressListener
import camerasession.StateRunnable
import cancellation.CancelSignal
import com.evradex.feat.watermark.model.TextElement
import com.evradex.feat.watermark.model.WatermarkSectionItem
import com.evradex.feat.watermark.view.WatermarkTextView
import concurrent.FutureAdapter
import dispatch.DispatchRunnable
import executors.CameraExecutors
import futures.FutureChain
import futures.Futures
import futures.ImmediateFuture
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import preview.CompleterConsumer
import quirks.DeviceQuirks
import quirks.RotationOptionQuirk
import video.EncodingTask
import video.StreamUpdateCallback
import video.VideoCaptureUseCase
import video.VideoEncoder
import brivitia.WatermarkState

/**
 * Shared callback whose behaviour is selected by [kind]; [target] and [extra] hold the captured values.
 */
class Bootstrap(val target: Any, val kind: Int, val extra: Any) : FutureAdapter.Resolver, CancelSignal.OnCancelListener, TagFlexbox.SectionListener {
    /**
     * Fixes kind to 3; note the arguments arrive in the opposite order to the primary constructor.
     */
    constructor(extra: androidx.camera.lifecycle.d, target: CameraXInitializer) : this(target, 3, extra)

    /**
     * first() throws NoSuchElementException on an empty list; only the first section item's name
     * is used.
     */
    override fun applySection(list: List<*>) {
        val target = (target as TextElement)
        val slot = (extra as WatermarkTextView)
        target.setText((list.first() as WatermarkSectionItem).name)
        // The text is set before the element is handed to the view and change listeners, so both
        // see the new name.
        slot.setTextElement(target)
        WatermarkState.notifyChanged(target)
    }

    /**
     * Each branch casts target and extra to the types its kind expects; a mismatched pair throws
     * ClassCastException. The returned string describes the pending operation.
     */
    override fun execute(completer: FutureAdapter.Completer): Any {
        when (kind) {
            0 -> {
                val target = target as CameraXInitializer
                val extra = extra as Context
                // The start time comes from elapsedRealtime, a monotonic clock unaffected by
                // wall-clock changes, taken at submission rather than when the task runs.
                target.executor.execute(
                    InitTask(
                        target,
                        extra,
                        target.executor,
                        completer,
                        SystemClock.elapsedRealtime()
                    )
                )
                return "CameraX initInternal"
            }

            1 -> {
                val target = target as OpenIdRequestV1
                val extra = extra as OpenIdRequestV1.Settings
                // The listener is registered with a direct executor before the capture is
                // prepared, so no progress event fires before it is attached.
                target.imageSource.setListener(DownloadProgressListener(1, completer), CameraExecutors.directExecutor())
                target.prepareCapture()
                Logger.debug("ImageCapture", "issueTakePicture")
                val captureConfigs: MutableList<CaptureConfig> = ArrayList()
                // Yields either a failed future from a validation check or the future returned by
                // submitCaptureRequests; nothing is submitted when validation fails.
                val sessionConfigBuilder = run {
                    val captureBundle: CaptureBundle
                    val cameraId: String?
                    if (target.processingReader != null) {
                        captureBundle = target.getCaptureBundle(CaptureBundles.singleDefault())
                        val captureStages =
                            (captureBundle as CaptureBundles.Bundle).stages
                        if (captureStages == null) {
                            return@run ImmediateFuture.Failed<Any?>(
                                IllegalArgumentException(
                                    "ImageCapture has CaptureBundle with null capture stages"
                                )
                            )
                        }
                        // More than one stage needs a captureProcessor to combine the images.
                        if (target.captureProcessor == null && captureStages.size > 1) {
                            return@run ImmediateFuture.Failed<Any?>(
                                IllegalArgumentException("No CaptureProcessor can be found to process the images captured for multiple CaptureStages.")
                            )
                        }
                        // A bundle may not exceed maxCaptureStages; for example, 3 stages against
                        // a maximum of 2 fails.
                        if (captureStages.size > target.maxCaptureStages) {
                            return@run ImmediateFuture.Failed<Any?>(
                                IllegalArgumentException(
                                    "ImageCapture has CaptureStages > Max CaptureStage size"
                                )
                            )
                        }
                        target.processingReader.setCaptureBundle(captureBundle)
                        val reader = target.processingReader
                        val listenerExecutor = CameraExecutors.mainThreadExecutor()
                        val listener = DownloadProgressListener(4, extra)
                        // Executor and listener are swapped together under the reader lock, so the
                        // reader never pairs one with the other's stale value.
                        synchronized(reader.lock) {
                            reader.listenerExecutor = listenerExecutor
                            reader.listener = listener
                        }
                        // This key later tags each request with its stage id, so results can be
                        // matched to stages.
                        cameraId = target.processingReader.tagBundleKey
                    } else {
                        captureBundle = target.getCaptureBundle(CaptureBundles.singleDefault())
                        val captureStages =
                            (captureBundle as CaptureBundles.Bundle).stages
                        if (captureStages == null) {
                            return@run ImmediateFuture.Failed<Any?>(
                                IllegalArgumentException(
                                    "ImageCapture has CaptureBundle with null capture stages"
                                )
                            )
                        }
                        // Without a processing reader there is nothing to merge several images, so
                        // only a single stage is accepted.
                        if (captureStages.size > 1) {
                            return@run ImmediateFuture.Failed<Any?>(
                                IllegalArgumentException("ImageCapture have no CaptureProcess set with CaptureBundle size > 1.")
                            )
                        }
                        cameraId = null
                    }
                    // One CaptureConfig is built per stage, and all of them are submitted in one
                    // batch; 3 stages give 3 requests.
                    for (captureStage in (captureBundle as CaptureBundles.Bundle).stages) {
                        val builder = CaptureConfig.Builder()
                        builder.templateType = target.captureConfig.templateType
                        builder.addImplementationOptions(target.captureConfig.implementationOptions)
                        builder.addCaptureCallbacks(Collections.unmodifiableList(target.sessionConfig.captureCallbacks))
                        builder.surfaces.add(target.surface)
                        // Rotation and JPEG quality are set only for image format 256.
                        if (target.getImageFormat() == 256) {
                            // Rotation is omitted when the device reports RotationOptionQuirk.
                            if (DeviceQuirks.quirks.get(RotationOptionQuirk::class.java) == null) {
                                builder.options.insertOption(CaptureConfig.OPTION_ROTATION, extra.rotationDegrees)
                            }
                            builder.options.insertOption(CaptureConfig.OPTION_JPEG_QUALITY, extra.jpegQuality)
                        }
                        builder.addImplementationOptions(captureStage.getCaptureConfig().implementationOptions)
                        if (cameraId != null) {
                            val obj = cameraId
                            val integer = captureStage.id
                            builder.tagBundle.tagMap.put(obj, integer)
                        }
                        builder.addCaptureCallback(target.captureCallback)
                        captureConfigs.add(builder.build())
                    }
                    target.submitCaptureRequests(captureConfigs)
                }
                Futures.addCallback(
                    sessionConfigBuilder, AesCipher(
                        target,
                        completer
                    ),
                    target.executor
                )
                // Cancelling the outer completer cancels the capture future with interruption
                // allowed.
                completer.addCancellationListener(Runnable {
                    sessionConfigBuilder.cancel(
                        true
                    )
                }, CameraExecutors.mainThreadExecutor())
                return "takePictureInternal"
            }

            2 -> {
                val target = target as CallbackHost
                val extra = extra as RenderRequest
                val runnable: Runnable =
                    DispatchRunnable(
                        target,
                        extra,
                        completer,
                        2
                    )
                target.executor.execute(runnable)
                return "Init GlRenderer"
            }

            3 -> {
                val extra = extra as androidx.camera.lifecycle.d
                val target = target as CameraXInitializer
                // Chaining and callback registration both happen while holding this lock.
                synchronized(extra.a) {
                    val shutdownFuture = FutureChain.from(extra.c).transform(
                        androidx.camera.lifecycle.b_2(target),
                        CameraExecutors.mainThreadExecutor()
                    )
                    Futures.addCallback(
                        shutdownFuture,
                        androidx.camera.lifecycle.c_2(target, completer),
                        CameraExecutors.mainThreadExecutor()
                    )
                    return "ProcessCameraProvider-initializeCameraX"
                }
            }

            4 -> {
                val target = target as VideoEncoder
                val extra = extra as VideoEncoder.Request
                // Encoding starts only after startFuture completes, and runs on the encoder's
                // executor.
                target.startFuture.listen(
                    EncodingTask(
                        extra,
                        target,
                        completer
                    ), target.executor
                )
                return "videoEncodingFuture"
            }

            5 -> {
                val target = target as VideoCaptureUseCase
                val extra = extra as SessionConfig.Builder
                // The same hash tags the capture request and appears in the returned label; a hash
                // of 255 gives "...streamUpdate[0xff]".
                val identityHashCode = completer.hashCode()
                val paramName = "androidx.camera.video.VideoCapture.streamUpdate"
                extra.captureConfigBuilder.tagBundle.tagMap.put(paramName, identityHashCode)
                // This flag is shared by the capture callback and the cancellation runnable.
                val active = AtomicBoolean(false)
                val completer2 =
                    StreamUpdateCallback(
                        active,
                        completer,
                        extra
                    )
                // The cancellation listener runs on the main thread.
                completer.addCancellationListener(StateRunnable(active, extra, completer2, 2), CameraExecutors.mainThreadExecutor())
                extra.captureConfigBuilder.addCaptureCallback(completer2)
                return String.format(
                    "%s[0x%x]",
                    "androidx.camera.video.VideoCapture.streamUpdate",
                    completer.hashCode()
                )
            }

            else -> {
                val target = target as androidx.camera.view.e_2
                val extra = extra as Surface
                Logger.debug("TextureViewImpl", "Surface set on Preview.")
                target.h.provideSurface(
                    extra,
                    CameraExecutors.mainThreadExecutor(),
                    CompleterConsumer(1, completer)
                )
                return "provideSurface[request=" + target.h + " surface=" + extra + "]"
            }
        }
    }

    override fun onCancel() {
        val target = target as Animator
        val extra = extra as androidx.fragment.app.t0_2.b_2
        // end() jumps the animator to its final state rather than leaving it mid-way.
        target.end()
        // Level 2 is Log.VERBOSE, so the message appears only when verbose fragment logging is on.
        if (FragmentManager.isLoggingEnabled(2)) {
            Log.v(
                "FragmentManager",
                "Animator from operation " + extra + " has been canceled."
            )
        }
    }
}
