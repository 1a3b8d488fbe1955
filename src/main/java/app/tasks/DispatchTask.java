/*
 * Runs one deferred action chosen by the kind code, casting the stored target and argument to the
 * types that branch expects. The actions include forwarding camera and image callbacks, updating
 * use-case and session state, finishing a picture save, and delivering values or errors to
 * observers. Instances are handed to executors, so one class serves as many small closures. Each
 * caller must pair the kind with a target and argument of matching types, or the cast throws
 * ClassCastException when the task runs.
 */
package app.tasks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.hardware.camera2.CameraDevice;
import android.net.Uri;
import android.os.Build;
import android.util.Size;
import android.view.Surface;

import audio.AudioInput;
import audio.BufferSource;
import audio.InputFailure;

import base.DeferredSurface;
import base.DispatchTarget;
import base.FixedObservable;
import base.ImageSource;
import base.Invocation;
import base.LiveSource;
import base.Registry;
import base.SessionSpec;

import callbacks.ConsumerTask;

import camera.Bootstrap;
import camera.CallbackRunnable;
import camera.CaptureControl;
import camera.EncoderStates;

import capture.CaptureListeners;
import capture.ImageTask;

import common.Checks;

import concurrent.FutureAdapter;

import control.PendingOperation;

import device.CameraService;
import device.CameraStateCallbacks;

import events.Intent;

import functional.Sink;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RejectedExecutionException;

import media.OutputRequest;

import processing.SurfaceRenderer;

import task.CameraLog;
import task.CaptureException;
import task.ForwardingImageSource;
import task.ImageBundle;
import task.ImageFrame;
import task.OutputSurface;
import task.PictureSaver;
import task.PlatformImageSource;
import task.ProcessingImageSource;
import task.ProcessorPipeline;
import task.SizedImageProxy;
import task.StillCapture;
import task.SurfaceOrder;
import task.SurfaceOutcome;

import video.AudioCallback;
import video.CaptureListener;
import video.VideoRecorder;

public final class DispatchTask implements Runnable {

  /**
   * Selects the branch in run; any value without its own case, including negatives and values
   * above 28, takes the default branch.
   */
  public final int kind;
  public final Object target;
  public final Object argument;

  public DispatchTask(Object target, int kind, Object argument) {

    this.kind = kind;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void run() {

    switch (this.kind) {
      case 0: {
        // The next queued command is scheduled in the finally block, so a command that throws
        // still lets the serial executor move on.
        TaskExecutors.SerialExecutor serialExecutor = (TaskExecutors.SerialExecutor) this.target;
        Runnable command = (Runnable) this.argument;
        try {
          command.run();
        } finally {
          serialExecutor.scheduleNext();
        }
        return;
      }
      case 1: {
        DispatchTarget dispatchTarget = (DispatchTarget) this.target;
        Intent intent = (Intent) this.argument;
        dispatchTarget.handleIntent(intent);
        return;
      }
      case 2: {
        DispatchTarget dispatchTarget = (DispatchTarget) this.target;
        Invocation invocation = (Invocation) this.argument;
        dispatchTarget.handleInvocation(invocation);
        return;
      }
      case 3: {
        Bootstrap bootstrap = (Bootstrap) this.target;
        String useCaseName = (String) this.argument;
        // The use case is marked inactive before the session config is rebuilt, so the rebuild
        // reads the updated attach state.
        bootstrap.debugLog("Use case " + useCaseName + " INACTIVE", null);
        bootstrap.useCaseAttachState.setUseCaseInactive(useCaseName);
        bootstrap.updateCaptureSessionConfig();
        return;
      }
      case 4: {
        Bootstrap bootstrap = (Bootstrap) this.target;
        List list = (List) this.argument;
        // The control is read before the try so the use count is decremented whether attaching
        // succeeds or throws.
        CaptureControl control = bootstrap.cameraControl;
        try {
          bootstrap.tryAttachUseCases(list);
          return;
        } finally {
          control.decrementUseCount();
        }
      }
      case 5: {
        CameraStateCallbacks.Dispatcher dispatcher = (CameraStateCallbacks.Dispatcher) this.target;
        CameraDevice cameraDevice = (CameraDevice) this.argument;
        // Forwards the disconnect to the wrapped callback on whatever executor runs this task.
        dispatcher.wrappedCallback.onDisconnected(cameraDevice);
        return;
      }
      case 6: {
        CameraService.AvailabilityDispatcher dispatcher = (CameraService.AvailabilityDispatcher) this.target;
        String cameraId = (String) this.argument;
        dispatcher.wrappedCallback.onCameraUnavailable(cameraId);
        return;
      }
      case 7: {
        PendingOperation operation = (PendingOperation) this.target;
        FutureAdapter.ResultSink sink = (FutureAdapter.ResultSink) this.argument;
        operation.attachSink(sink);
        return;
      }
      case 8: {
        PlatformImageSource imageSource = (PlatformImageSource) this.target;
        ImageSource.Listener callback = (ImageSource.Listener) this.argument;
        callback.onImageAvailable(imageSource);
        return;
      }
      case 9: {
        ProcessorPipeline pipeline = (ProcessorPipeline) this.target;
        ImageFrame imageProxy = (ImageFrame) this.argument;
        boolean closed;
        // Only the closed flag is read under the lock; post processing runs outside it so the lock
        // is not held during the work.
        synchronized (pipeline.lock) {
          closed = pipeline.closed;
        }
        if (!closed) {
          Size size = new Size(imageProxy.getWidth(), imageProxy.getHeight());
          // The first key of the source tag bundle is the tag name and its tag is cast to Integer
          // as the bundle id; an empty tag bundle makes next() throw.
          String tagName = (String) pipeline.sourceImageInfo.tagBundle().keys().iterator().next();
          int bundleId = (Integer) pipeline.sourceImageInfo.tagBundle().tag(tagName);
          SizedImageProxy sizedImage = new SizedImageProxy(imageProxy, size, pipeline.sourceImageInfo);
          // The source image info is cleared once the sized image takes it, so each info is paired
          // with one frame.
          pipeline.sourceImageInfo = null;
          ImageBundle bundle = new ImageBundle(tagName, Collections.singletonList(bundleId));
          bundle.addImage(sizedImage);
          try {
            pipeline.postProcessor.process(bundle);
          } catch (Exception e) {
            CameraLog.logError("CaptureProcessorPipeline", "Post processing image failed! " + e.getMessage());
          }
        }
        // The flag is reset even when the pipeline was closed, and closeIfIdle runs afterwards to
        // finish a pending close.
        synchronized (pipeline.lock) {
          pipeline.processing = false;
        }
        pipeline.closeIfIdle();
        return;
      }
      case 10: {
        PictureSaver saver = (PictureSaver) this.target;
        File bufFile = (File) this.argument;
        StillCapture.OutputOptions imageData = saver.outputOptions;
        String saveError = null;
        PictureSaver.SaveError saveErrorType = null;
        Uri outputFileUri = null;
        Exception saveException = null;

        try {
          Uri saveUri = imageData.saveCollection;
          ContentResolver contentResolver = imageData.contentResolver;
          ContentValues extraContentValues = imageData.contentValues;
          // MediaStore insertion needs the collection, resolver and values together; if any is
          // null the save falls back to the output stream, then to the file.
          if (saveUri == null || contentResolver == null || extraContentValues == null) {
            OutputStream outputStream = imageData.outputStream;
            if (outputStream != null) {
              PictureSaver.copyToStream(bufFile, outputStream);
            } else if (saver.outputOptions.file != null) {
              File outputFile = imageData.file;
              // An existing file at the destination is deleted first so the rename does not
              // collide with it.
              if (outputFile.exists()) {
                outputFile.delete();
              }
              if (!bufFile.renameTo(outputFile)) {
                saveError = "Failed to rename file.";
                saveErrorType = PictureSaver.SaveError.FILE_IO_FAILED;
              }
              // The URI is set even after a failed rename, but the error type set above sends the
              // result to postError instead of the success callback.
              outputFileUri = Uri.fromFile(outputFile);
            }
          } else {
            // The values are copied so adding is_pending does not change the caller's
            // ContentValues.
            ContentValues values = extraContentValues != null
                ? new ContentValues(extraContentValues) : new ContentValues();
            // On API 29 and above the row is inserted with is_pending set to 1, the MediaStore
            // flag that hides an item while it is being written.
            if (Build.VERSION.SDK_INT >= 29) {
              values.put("is_pending", 1);
            }
            outputFileUri = contentResolver.insert(imageData.saveCollection, values);
            if (outputFileUri != null) {
              if (!saver.copyToUri(bufFile, outputFileUri)) {
                saveError = "Failed to save to URI.";
                saveErrorType = PictureSaver.SaveError.FILE_IO_FAILED;
              }
              // publishUri runs whenever the insert returned a URI, even if the copy failed.
              saver.publishUri(outputFileUri);
            } else {
              saveError = "Failed to insert URI.";
              saveErrorType = PictureSaver.SaveError.FILE_IO_FAILED;
            }
          }
        } catch (IOException | IllegalArgumentException exception) {
          saveException = exception;
          saveError = "Failed to write destination file.";
          saveErrorType = PictureSaver.SaveError.FILE_IO_FAILED;
        } finally {
          // The temporary buffer file is deleted on every path.
          bufFile.delete();
        }
        // With no collection, stream or file set, no error is recorded and outputFileUri stays
        // null, so the success callback receives null.
        if (saveErrorType != null) {
          saver.postError(saveErrorType, saveError, saveException);
        } else {
          try {
            // A rejection by the callback executor is logged and the saved callback is skipped.
            saver.callbackExecutor.execute(new CallbackRunnable(saver, 11, outputFileUri));
          } catch (RejectedExecutionException e) {
            CameraLog.logError("ImageSaver",
                "Application executor rejected executing OnImageSavedCallback.onImageSaved callback. Skipping.");
          }
        }
        return;
      }
      case 11: {
        ForwardingImageSource imageSource = (ForwardingImageSource) this.target;
        ImageSource.Listener callback = (ImageSource.Listener) this.argument;
        callback.onImageAvailable(imageSource);
        return;
      }
      case 12: {
        ProcessingImageSource.InputListener inputListener = (ProcessingImageSource.InputListener) this.target;
        ImageSource.Listener callback = (ImageSource.Listener) this.argument;
        // The listener is given the enclosing processing source rather than the inner listener.
        callback.onImageAvailable(inputListener.outer);
        return;
      }
      case 13: {
        Sink consumer = (Sink) this.target;
        Surface surface = (Surface) this.argument;
        consumer.accept(new SurfaceOutcome(4, surface));
        return;
      }
      case 14: {
        SurfaceOrder.RotationListener rotationListener = (SurfaceOrder.RotationListener) this.target;
        SurfaceOrder.RotationInfo request = (SurfaceOrder.RotationInfo) this.argument;
        rotationListener.onRotationInfo(request);
        return;
      }
      case 15: {
        ImageTask imageTask = (ImageTask) this.target;
        throw null;
      }
      case 16: {
        CaptureListeners listeners = (CaptureListeners) this.target;
        StillCapture.SaveResult saveResult = (StillCapture.SaveResult) this.argument;
        StillCapture.SaveCallback savedCallback = listeners.savedCallback();
        // Throws NullPointerException if no saved callback is registered or the result is null.
        Objects.requireNonNull(savedCallback);
        Objects.requireNonNull(saveResult);
        savedCallback.onSaved(saveResult);
        return;
      }
      case 17: {
        CaptureListeners listeners = (CaptureListeners) this.target;
        CaptureException result = (CaptureException) this.argument;
        // Exactly one of the two callbacks must be set: captured only goes to the captured
        // callback, saved only to the saved one, and both or neither throws.
        boolean hasCapturedCallback = listeners.capturedCallback() != null;
        boolean hasSavedCallback = listeners.savedCallback() != null;
        if (hasCapturedCallback && !hasSavedCallback) {
          StillCapture.CapturedCallback capturedCallback = listeners.capturedCallback();
          Objects.requireNonNull(capturedCallback);
          capturedCallback.onError(result);
        } else if (hasSavedCallback && !hasCapturedCallback) {
          StillCapture.SaveCallback savedCallback = listeners.savedCallback();
          Objects.requireNonNull(savedCallback);
          savedCallback.onError(result);
        } else {
          throw new IllegalStateException("One and only one callback is allowed.");
        }
        return;
      }
      case 18: {
        FixedObservable observable = (FixedObservable) this.target;
        Registry.Observer errorListener = (Registry.Observer) this.argument;
        FixedObservable<Object> empty = FixedObservable.EMPTY;
        Exception value;
        try {
          // the value is already resolved, so these never throw
          if (false) {
            throw (ExecutionException) null;
          }
          if (false) {
            throw (InterruptedException) null;
          }
          // The resolved value is delivered through onNewData; only the catch paths reach onError
          // below.
          errorListener.onNewData(observable.valueFuture.value);
          return;
        } catch (ExecutionException e) {
          value = e;
        } catch (InterruptedException e2) {
          value = e2;
        }
        errorListener.onError(value);
        return;
      }
      case 19: {
        DeferredSurface deferredSurface = (DeferredSurface) this.target;
        String stackTrace = (String) this.argument;
        Size defaultSize = DeferredSurface.DEFAULT_SIZE;
        try {
          // Blocks until the surface's termination future completes; normal completion decrements
          // the used count and logs it with the total.
          deferredSurface.terminationFuture.get();
          String message = "Surface terminated";
          int countAfter = DeferredSurface.USED_COUNT.decrementAndGet();
          deferredSurface.logCounts(message, countAfter, DeferredSurface.TOTAL_COUNT.get());
          return;
        } catch (Exception ex) {
          // stackTrace is logged as the stack trace.
          CameraLog.logError("DeferrableSurface",
              "Unexpected surface termination for " + deferredSurface + "\nStack Trace:\n" + stackTrace);
          // The closed and use-count fields are read under the surface lock for the exception
          // message, which wraps the original cause.
          synchronized (deferredSurface.lock) {
            throw new IllegalArgumentException(String.format(
                "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                deferredSurface, deferredSurface.closed, deferredSurface.useCount), ex);
          }
        }
      }
      case 20: {
        LiveSource liveSource = (LiveSource) this.target;
        FutureAdapter.ResultSink sink = (FutureAdapter.ResultSink) this.argument;
        // The current value is read once: null means no value yet and yields
        // IllegalStateException, a result carrying an error fails the sink, and otherwise the
        // value completes it.
        LiveSource.Result result = (LiveSource.Result) liveSource.liveData.getValue();
        Throwable valueError;
        if (result == null) {
          valueError = new IllegalStateException("Observable has not yet been initialized with a value.");
        } else {
          valueError = result.error;
          if (valueError == null) {
            sink.setResult(result.value);
            return;
          }
        }
        sink.setError(valueError);
        return;
      }
      case 21: {
        LiveSource.Subscriber subscriber = (LiveSource.Subscriber) this.target;
        LiveSource.Result newResult = (LiveSource.Result) this.argument;
        // Delivery happens only while the subscriber is still active, so a result posted before it
        // was removed is dropped.
        if (subscriber.active.get()) {
          Throwable error = newResult.error;
          Registry.Observer observer = subscriber.observer;
          if (error == null) {
            observer.onNewData(newResult.value);
          } else {
            observer.onError(error);
          }
        }
        return;
      }
      case 22: {
        SurfaceRenderer renderer = (SurfaceRenderer) this.target;
        OutputSurface outputSurface = (OutputSurface) this.argument;
        // The surface obtained from the output surface is stored under that output surface in the
        // renderer's map; the ConsumerTask is the callback given along with the GL executor.
        renderer.outputSurfaces.put(outputSurface,
            outputSurface.obtainSurface(renderer.glExecutor, new ConsumerTask(renderer, 1, outputSurface)));
        return;
      }
      case 23:
        Checks.checkNull(this.target);
        throw null;
      case 24: {
        VideoRecorder recorder = (VideoRecorder) this.target;
        VideoRecorder.RecordingSession session = (VideoRecorder.RecordingSession) this.argument;
        Set<VideoRecorder.State> states = VideoRecorder.STATE_SET;
        recorder.startSession(session);
        return;
      }
      case 25: {
        VideoRecorder recorder = (VideoRecorder) this.target;
        OutputRequest request = (OutputRequest) this.argument;
        // The request is not handled here; it is passed to the recorder's sequential executor.
        recorder.sequentialExecutor.execute(new androidx.activity.b_2(20, request));
        return;
      }
      case 26: {
        CaptureListener captureListener = (CaptureListener) this.target;
        SessionSpec.BaseBuilder builder = (SessionSpec.Builder) this.argument;
        // The listener is removed from both the capture request callbacks and the session
        // callbacks of the builder.
        builder.captureBuilder.callbacks.remove(captureListener);
        builder.sessionCallbacks.remove(captureListener);
        return;
      }
      case 27: {
        AudioInput audioInput = (AudioInput) this.target;
        BufferSource bufferSource = (BufferSource) this.argument;
        // States with ordinal 0 or 1 switch to the new buffer source only when it differs from the
        // current one; ordinal 2 throws AssertionError, and any other ordinal does nothing.
        int code = EncoderStates.ordinalOf(audioInput.state);
        switch (code) {
          case 0:
          case 1:
            if (audioInput.bufferSource != bufferSource) {
              audioInput.switchBufferSource(bufferSource);
            }
            break;
          case 2:
            throw new AssertionError("AudioRecorder is released");
        }
        return;
      }
      case 28: {
        AudioInput audioInput = (AudioInput) this.target;
        Throwable error = (Throwable) this.argument;
        AudioCallback audioCallback = (AudioCallback) audioInput.callback;
        // Every error is logged, but only InputFailure instances reach the callback's error sink.
        CameraLog.logFailure("Recorder", "Error occurred after audio source started.", error);
        if (error instanceof InputFailure) {
          audioCallback.errorSink.accept(error);
        }
        return;
      }
      default: {
        Map.Entry entry = (Map.Entry) this.target;
        BufferSource.Status event = (BufferSource.Status) this.argument;
        // The entry key is the observer; the buffer source status goes to it through onNewData.
        Registry.Observer callback = (Registry.Observer) entry.getKey();
        callback.onNewData(event);
        return;
      }
    }
  }
}
