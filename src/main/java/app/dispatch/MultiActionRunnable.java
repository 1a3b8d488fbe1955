package app.dispatch;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;

import androidx.camera.view.PreviewView$a;
import androidx.fragment.app.t0_2;
import androidx.profileinstaller.ProfileInstallerInitializer;

import adapter.FutureAdapter;
import app.dialog.MessageDialog;
import app.future.ExecutableFuture;
import app.openid.ByteStreamsKt;
import app.ui.base.BaseActivity;
import app.ui.base.InsetsListener;
import app.ui.dialog.BottomSheetDialogLayout;
import arch.potato.widget.TagFlexbox;

import buffer.BufferProvider;

import camera.watermark.WatermarkCallback;

import chain.FutureChains;

import collections.DefaultCategories;
import collections.ListUtils;

import com.google.android.material.bottomsheet.BounceBottomSheetBehavior;
import com.evradex.feat.watermark.model.TextElement;
import com.evradex.feat.watermark.model.WatermarkSectionItem;

import focus.FocusHelper;

import font.FontLoader;

import hashing.HashCombiner;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kotlin.jvm.internal.Intrinsics;

import observe.Observable;

import states.EncoderStates;

import task.Logger;
import task.SurfaceRequest;

import view.extensions.InsetsController;

/**
 * Runs one of several deferred actions, chosen by an action code, on a target and an argument.
 */
public final class MultiActionRunnable implements Runnable {
    public final int action;
    public final Object target;
    public final Object argument;

    /**
     * Arguments come in the order target, action, argument, not the order of the fields.
     */
    public MultiActionRunnable(Object target, int action, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int action = this.action;
        Object target = this.target;
        Object argument = this.argument;
        // Index of the tag that matches in the default branch; stays -1 when no tag matches.
        int tagFlexbox = -1;
        switch (action) {
            case 0:
                VideoEncoder.InputBufferSlot inputBufferSlot = (VideoEncoder.InputBufferSlot) target;
                Observable.Observer observerKey = (Observable.Observer) argument;
                inputBufferSlot.observers.remove(observerKey);
                break;
            case 1:
                VideoEncoder.InputBufferSlot inputBufferSlot2 = (VideoEncoder.InputBufferSlot) target;
                FutureAdapter.Completer<InputBuffer> inputBufferCompleter = (FutureAdapter.Completer<InputBuffer>) argument;
                BufferProvider.State BufferState = inputBufferSlot2.state;
                // A buffer is only acquired while the provider is ACTIVE; any other state fails
                // the completer instead.
                if (BufferState == BufferProvider.State.ACTIVE) {
                    VideoEncoder videoEncoder = inputBufferSlot2.encoder;
                    ExecutableFuture<InputBuffer> inputBufferExecutableFuture = videoEncoder.acquireInputBuffer();

                    // The completer follows the acquire future's result on the calling thread.
                    FutureChains.propagate(true, inputBufferExecutableFuture, inputBufferCompleter, ByteStreamsKt.directExecutor());
                    // If the caller cancels, action 2 runs with this future and releases whatever
                    // it produced.
                    inputBufferCompleter.addCancelListener(new MultiActionRunnable(inputBufferSlot2, 2,
                            inputBufferExecutableFuture), ByteStreamsKt.directExecutor());
                    inputBufferSlot2.pendingBuffers.add(inputBufferExecutableFuture);
                    // When acquisition finishes, DispatchRunnable action 4 runs on the encoder's
                    // executor with this future.
                    inputBufferExecutableFuture
                            .execute(new DispatchRunnable(inputBufferSlot2, 4,
                                    inputBufferExecutableFuture), videoEncoder.executor);
                } else {
                    // INACTIVE gets its own message; every other state that is not ACTIVE is
                    // reported as unknown.
                    inputBufferCompleter.setException(BufferState == BufferProvider.State.INACTIVE ?
                            new IllegalStateException("BufferProvider is not active.") :
                            new IllegalStateException("Unknown state: " + inputBufferSlot2.state));
                }
                break;
            case 2:
                VideoEncoder.InputBufferSlot inputBufferSlot1 = (VideoEncoder.InputBufferSlot) target;
                Future<InputBuffer> inputBufferFuture = (ExecutableFuture<InputBuffer>) argument;
                // getClass() throws NullPointerException if the slot is null.
                inputBufferSlot1.getClass();
                // cancel fails only when the future has already finished, so the buffer it
                // produced is cancelled instead.
                if (!inputBufferFuture.cancel(true)) {
                    // Checks that a failed cancel means the future is done.
                    ByteStreamsKt.checkState(null, inputBufferFuture.isDone());
                    try {
                        InputBuffer inputBuffer = inputBufferFuture.get();
                        inputBuffer.cancel();
                    } catch (ExecutionException | InterruptedException | CancellationException e) {
                        Logger.warn(inputBufferSlot1.encoder.tag, "Unable to cancel the input buffer: " + e);
                    }
                }
                break;
            case 3:
                VideoEncoder.CodecCallback callback = (VideoEncoder.CodecCallback) target;
                MediaCodec.CodecException codecException = (MediaCodec.CodecException) argument;
                VideoEncoder encoder = callback.encoder;
                // Errors in ordinals 0, 7 and 8 are dropped. Ordinals 1 to 6 go to handleError
                // with code 1. Any other ordinal throws.
                switch (EncoderStates.ordinalOf(encoder.state)) {
                    case 0:
                    case 7:
                    case 8:
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        encoder.handleError(1, codecException.getMessage(), codecException);
                        break;
                    default:
                        throw new IllegalStateException("Unknown state: ".concat(HashCombiner.nameOf(encoder.state)));
                }
                break;
            case 4:
                WatermarkEditorViewModel watermarkEditorViewModel = (WatermarkEditorViewModel) target;
                MediaFormat newFormat = (MediaFormat) argument;
                // The new format reaches the view model wrapped in an InsetsListener with code 14.
                watermarkEditorViewModel.onFormatChanged(new InsetsListener(14, newFormat));
                break;
            case 5:
                WatermarkEditorViewModel watermarkEditorViewModel2 = (WatermarkEditorViewModel) target;
                CoordTransform matrix = (CoordTransform) argument;
                watermarkEditorViewModel2.onData(matrix);
                break;
            case 6:
                PreviewView$a surfaceProvider = (PreviewView$a) target;
                SurfaceRequest request = (SurfaceRequest) argument;
                surfaceProvider.this$0.k.a(request);
                break;
            case 7:
                androidx.camera.view.d surfaceViewImpl = (androidx.camera.view.d) target;
                SurfaceRequest surfaceRequest = (SurfaceRequest) argument;
                androidx.camera.view.d.b_2 requestCallback = surfaceViewImpl.f;
                requestCallback.a();
                requestCallback.b = surfaceRequest;
                Size size = surfaceRequest.resolution;
                requestCallback.a = size;
                requestCallback.d = false;
                // If b() is false, the holder is resized to the requested resolution and the
                // request waits for the new surface.
                if (!requestCallback.b()) {
                    Logger.debug("SurfaceViewImpl", "Wait for new Surface creation.");
                    requestCallback.this$0.e.getHolder().setFixedSize(size.getWidth(), size.getHeight());
                }
                break;
            case 8:
                androidx.camera.view.e_2 implementation = (androidx.camera.view.e_2) target;
                SurfaceRequest request2 = (SurfaceRequest) argument;
                SurfaceRequest request3 = implementation.h;
                // Only the request that is still current clears h and g; a stale request leaves
                // them alone.
                if (request3 != null && request3 == request2) {
                    implementation.h = null;
                    implementation.g = null;
                }
                androidx.camera.view.c_2.a_2 transformationInfoListener = implementation.l;
                // The listener is told once and then dropped, so a repeated release does not call
                // it again.
                if (transformationInfoListener != null) {
                    ((WatermarkCallback) transformationInfoListener).onReleased();
                    implementation.l = null;
                }
                break;
            case 10:
                FontLoader.TypefaceCallback typefaceCallback = (FontLoader.TypefaceCallback) target;
                Typeface typeface = (Typeface) argument;
                typefaceCallback.onTypefaceLoaded(typeface);
                break;
            case 11:
                androidx.fragment.app.e_2.c_2 transitionInfo = (androidx.fragment.app.e_2.c_2) target;
                t0_2.b_2 operation = (t0_2.b_2) argument;
                transitionInfo.a();
                // The verbose log is written only when K(2) allows it.
                if (androidx.fragment.app.a0_2.K(2)) {
                    Log.v("FragmentManager", "Transition for operation " + operation + " has completed");
                }
                break;
            case 12:
                t0_2 operationOwner = (t0_2) target;
                t0_2.a_2 operation2 = (t0_2.a_2) argument;
                // The operation is removed from both b and c.
                operationOwner.b.remove(operation2);
                operationOwner.c.remove(operation2);
                break;
            case 14:
                ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) target;
                Context context2 = (Context) argument;
                // getClass() throws NullPointerException if the initializer is null.
                initializer.getClass();
                Handler handler;
                // API 28 and later build the main-thread handler through b_2.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = ProfileInstallerInitializer.b_2.a(Looper.getMainLooper());
                } else {
                    handler = new Handler(Looper.getMainLooper());
                }
                // This is always 1000, so the delay falls between 5000 and 5999 ms.
                int ms = Math.max(1000, 1);
                Random random = new Random();

                handler.postDelayed(new androidx.activity.h_2(21, context2), random.nextInt(ms) + 5000);
                break;
            case 15:
                BaseActivity baseActivity = (BaseActivity) target;
                View view = (View) argument;
                ViewGroup viewGroup = baseActivity.contentView;
                View findFocus = viewGroup != null ? viewGroup.findFocus() : null;
                // Focus is handled again only if it sits on the given view or nowhere. Focus on
                // any other view is left alone.
                if (Intrinsics.areEqual(findFocus, view) || findFocus == null) {
                    ViewGroup viewGroup2 = baseActivity.contentView;
                    // Focus is looked up again, and null is passed when there is no content view.
                    FocusHelper.handleFocus(baseActivity, viewGroup2 != null ? viewGroup2.findFocus() : null);
                }
                break;
            case 16:
                MessageDialog.MessageDialogHolder holder = (MessageDialog.MessageDialogHolder) target;
                MessageDialog messageDialog2 = (MessageDialog) argument;
                EditText editText = holder.inputView;
                // The field takes focus before the keyboard is shown for it.
                editText.requestFocus();
                messageDialog2.toggleKeyboard(editText, true);
                break;
            case 17:
                InsetsController insetsController = (InsetsController) target;
                EditText editText2 = (EditText) argument;
                // The insets are shown before the field takes focus.
                insetsController.impl.show();
                editText2.requestFocus();
                break;
            case 18:
                BounceBottomSheetBehavior behavior0 = (BounceBottomSheetBehavior) target;
                BottomSheetDialogLayout layout0 = (BottomSheetDialogLayout) argument;
                // When f is set, the value is treated as -1. -1 passes -1 to F. 0 uses two thirds
                // of the measured height, for example 900 gives 600. Any other value leaves F
                // alone.
                int f = behavior0.f ? -1 : behavior0.e;
                if (f != -1) {
                    if (f == 0) {
                        behavior0.F((layout0.getMeasuredHeight() * 2) / 3);
                    }
                } else {
                    behavior0.F(-1);
                }
                // The default sheet state is applied in every case.
                behavior0.G(layout0.defaultSheetState);
                break;
            default:
                // Select the tag whose name matches the element's text; otherwise clear every checked tag.
                TextElement element = (TextElement) target;
                TagFlexbox flexbox = (TagFlexbox) argument;
                List<WatermarkSectionItem> selectionList = element.getSelectionList();
                // A missing selection list is treated as DefaultCategories.NONE.
                if (selectionList == null) selectionList = DefaultCategories.NONE;
                int i0 = 0;
                // The first tag whose name equals the element text wins.
                for (Object obj : selectionList) {
                    if (Intrinsics.areEqual(((WatermarkSectionItem) obj).getName(), element.getText())) {
                        tagFlexbox = i0;
                        break;
                    }
                    i0++;
                }
                // In selection mode 0 the tags are never changed.
                if (flexbox.selectionMode == 0) break;

                View selectedView;
                boolean state;
                TagFlexbox tagFlexbox2 = flexbox;
                Object list = ListUtils.getOrNull(tagFlexbox, tagFlexbox2.tags);
                // If a tag and a child view exist at the matched index, that tag is selected and
                // nothing is cleared.
                if (list != null) {
                    View view2 = tagFlexbox2.getChildAt(tagFlexbox);
                    if (view2 != null) {
                        tagFlexbox2.toggleSelection(view2, list, true);
                        break;
                    }
                }
                int index = 0;
                for (int childCount = tagFlexbox2.getChildCount(); index < childCount; ++index) {
                    // The tags are indexed by child position, so there must be a tag for every
                    // child.
                    Object obj = tagFlexbox2.tags.get(index);
                    selectedView = tagFlexbox2.getChildAt(index);
                    // The checked state comes from the view if it is Checkable, else from the tag
                    // if it is Checkable, else from the view's selected flag.
                    if (selectedView instanceof Checkable) {
                        state = ((Checkable) selectedView).isChecked();
                    } else if (obj instanceof Checkable) {
                        state = ((Checkable) obj).isChecked();
                    } else {
                        state = selectedView.isSelected();
                    }
                    if (state) {
                        // Each checked tag is unchecked and also dropped from selectedItems.
                        TagFlexbox.setCheckedState(selectedView, obj, false);
                        tagFlexbox2.selectedItems.remove(obj);
                    }
                }

                break;
        }
    }
}
