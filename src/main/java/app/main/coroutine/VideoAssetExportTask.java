/*
 * Coroutine body that measures a recorded video and logs an export event. It reads the file's
 * duration with MediaMetadataRetriever and passes it, with the holder, to AssetExportEvent through
 * EventTracker.onEvent. create copies the file and holder into a fresh instance for each start,
 * and invoke runs that copy at once; there are no suspension points. The duration is -1 without an
 * existing file, 0 when reading fails or gives no number, and otherwise the metadata value in
 * milliseconds.
 */
package app.main.coroutine;

import android.media.MediaMetadataRetriever;

import com.evradex.watermark.ui.main.BottomActionHolder;

import analytics.EventTracker;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.text.StringsKt;

import java.io.File;

@DebugMetadata(c = "com.evradex.watermark.ui.main.BottomActionHolder$initViews$1$7$2$2$1", f = "BottomActionHolder.kt", l = {}, m = "invokeSuspend")
public final class VideoAssetExportTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File file;
    public final BottomActionHolder holder;

    public VideoAssetExportTask(File file, BottomActionHolder holder, Continuation<? super VideoAssetExportTask> continuation) {
        super(2, (Continuation) continuation);
        this.file = file;
        this.holder = holder;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VideoAssetExportTask(this.file, this.holder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VideoAssetExportTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // A failed result passed in is rethrown before any work is done.
            ResultKt.throwOnFailure(result);
            File file = this.file;
            long duration = -1;
            if (file != null && file.exists()) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                // Reset to 0 once the file exists, so any failure below reports 0 rather than -1.
                duration = 0;
                try {
                    try {
                        retriever.setDataSource(file.getAbsolutePath());
                        String metadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        if (metadata != null) {
                            // toLongOrNull gives null for text that is not a whole number, such as
                            // "12.5", and that case falls to 0.
                            Long parsed = StringsKt.toLongOrNull(metadata);
                            if (parsed != null) {
                                duration = parsed;
                            } else {
                                duration = 0;
                            }
                        } else {
                            duration = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } finally {
                    // release runs on every path out of the try, including after a swallowed
                    // exception.
                    retriever.release();
                }
            }
            EventTracker.onEvent("sy_woatermark_asset_export_ck", new AssetExportEvent(duration, this.holder));
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // rethrow throws through an unchecked generic cast, so any Throwable, checked ones
            // included, leaves invokeSuspend unwrapped.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
