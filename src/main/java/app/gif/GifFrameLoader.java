/*
 * Plays an animated GIF one frame at a time. loadNextFrame queries gifDecoder and starts a Glide
 * request into a FrameTarget. Once the target has a bitmap, it posts FRAME_READY to handler, timed
 * for the frame's delay. DecodeHandlerCallback then calls onFrameReady, which makes that frame
 * current, notifies every FrameReadyListener, posts the previous frame as FRAME_RECYCLE and asks
 * for the next frame. The flags running, loading and cleared, together with pendingFrame, decide
 * whether a finished frame is shown, held back or released, and the loading flag keeps at most one
 * request in flight.
 */
package app.gif;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

import coroutines.CoroutineUtils;
import y4.l_2;

public final class GifFrameLoader {
    public final ArrayList callbacks;
    public final x4.a_2 gifDecoder;
    public final Handler handler;
    public final b5.c_2 bitmapPool;
    public l_2<Bitmap> frameTransformation;
    public RequestBuilder<Bitmap> requestBuilder;
    public int byteSize;
    public int height;
    public int width;
    public boolean cleared;
    /**
     * The first frame passed to setFrameTransformation. It is handed to bitmapPool.d and cleared
     * when the first decoded frame with a bitmap is shown.
     */
    public Bitmap pendingBitmap;
    /**
     * A finished frame that arrived while running was false. The next loadNextFrame delivers it
     * straight to onFrameReady instead of starting a load.
     */
    public FrameTarget pendingFrame;
    public FrameTarget nextFrame;
    public FrameTarget currentFrame;
    /**
     * True from the start of a request until onFrameReady runs, so only one frame is fetched at a
     * time.
     */
    public boolean loading;
    public boolean running;

    public final RequestManager requestManager;

    public interface FrameReadyListener {
        void onFrameAvailable();
    }

    public GifFrameLoader(Glide glide, x4.e_2 gifDecoder, int width, int height,
                          g5.b_2 transformation, Bitmap firstFrame) {
        b5.c_2 bitmapPool = glide.a;
        ContextWrapper context = glide.c;
        // requestManager is the manager that DecodeHandlerCallback passes released targets to.
        RequestManager requestManager = Glide.b(context.getBaseContext()).c(context.getBaseContext());
        RequestBuilder<Bitmap> requestBuilder = Glide.b(context.getBaseContext()).c(context.getBaseContext())
                .b()
                .y(((p5.h_2) ((p5.h_2) new p5.h_2().d(a5.l_2.a).w()).s()).k(width, height));
        DecodeHandlerCallback handlerCallback = new DecodeHandlerCallback();

        this.callbacks = new ArrayList();
        this.requestManager = requestManager;
        // The handler is bound to the main looper, so FRAME_READY and FRAME_RECYCLE messages are
        // handled on the main thread.
        Handler handler = new Handler(Looper.getMainLooper(), handlerCallback);
        this.bitmapPool = bitmapPool;
        this.handler = handler;
        this.requestBuilder = requestBuilder;
        this.gifDecoder = gifDecoder;
        setFrameTransformation(transformation, firstFrame);
    }

    public final void loadNextFrame() {
        // Does nothing until running is true, or while a request is already in flight.
        if (!running || loading) {
            return;
        }

        FrameTarget pending = pendingFrame;
        if (pending != null) {
            pendingFrame = null;
            onFrameReady(pending);
            return;
        }

        loading = true;
        x4.a_2 decoder = gifDecoder;
        // targetTime is the current uptime plus decoder.e(); for example, uptime 10000 plus 100
        // gives 10100. FrameTarget posts its result for that moment rather than as soon as the
        // bitmap arrives.
        int delay = decoder.e();
        long targetTime = SystemClock.uptimeMillis() + delay;
        decoder.c();
        nextFrame = new FrameTarget(handler, decoder.f(), targetTime);
        RequestBuilder<Bitmap> request = requestBuilder.y((p5.h_2) new p5.h_2()
                .q(new s5.b_2(Math.random())))  // 每次唯一签名
                .D(decoder);
        request.C(nextFrame, null, request, t5.e_2.a);
    }

    public final void onFrameReady(FrameTarget frame) {
        loading = false;
        // After clearing, a finished frame is only released, and no further load starts.
        if (cleared) {
            handler.obtainMessage(FRAME_RECYCLE, frame).sendToTarget();
            return;
        }

        if (!running) {
            pendingFrame = frame;
            return;
        }

        // A target whose bitmap was set to null by n is not shown, but loading still moves on to
        // the next frame.
        if (frame.bitmap != null) {
            Bitmap bitmap = pendingBitmap;
            if (bitmap != null) {
                bitmapPool.d(bitmap);
                pendingBitmap = null;
            }
            FrameTarget old = currentFrame;
            currentFrame = frame;
            // Listeners run from last to first, so a listener that removes itself during
            // onFrameAvailable does not cause another to be skipped.
            ArrayList callbacks = this.callbacks;
            int i = callbacks.size();
            while (--i >= 0) {
                ((FrameReadyListener) callbacks.get(i)).onFrameAvailable();
            }
            // The previous frame is released only after the listeners have switched to the new
            // one.
            if (old != null) {
                handler.obtainMessage(FRAME_RECYCLE, old).sendToTarget();
            }
        }
        loadNextFrame();
    }

    public final void setFrameTransformation(l_2<Bitmap> transformation, Bitmap firstFrame) {
        CoroutineUtils.requireNonNull(transformation);
        frameTransformation = transformation;
        CoroutineUtils.requireNonNull(firstFrame);
        pendingBitmap = firstFrame;
        // The transformation is applied to every later frame request through requestBuilder.
        requestBuilder = requestBuilder.y(new p5.h_2().v(transformation, true));
        byteSize = t5.l_2.c(firstFrame);
        width = firstFrame.getWidth();
        height = firstFrame.getHeight();
    }

    public final class DecodeHandlerCallback implements Handler.Callback {
        @Override
        public final boolean handleMessage(Message msg) {
            // FRAME_READY is consumed here. FRAME_RECYCLE passes the target to requestManager.h
            // and then returns false.
            switch (msg.what) {
                case FRAME_READY:
                    onFrameReady((FrameTarget) msg.obj);
                    return true;
                case FRAME_RECYCLE:
                    FrameTarget target = (FrameTarget) msg.obj;
                    requestManager.h(target);
                    break;
            }
            return false;
        }
    }

    private static final int FRAME_RECYCLE = 2;
    private static final int FRAME_READY = 1;
    public static final class FrameTarget extends q5.c_2<Bitmap> {
        public final long targetTime;
        public Bitmap bitmap;
        public final int frameIndex;
        public final Handler handler;

        public FrameTarget(Handler handler, int frameIndex, long targetTime) {
            this.handler = handler;
            this.frameIndex = frameIndex;
            this.targetTime = targetTime;
        }

        @Override
        public final void e(Object resource) {
            this.bitmap = (Bitmap) resource;
            Handler handler = this.handler;
            // sendMessageAtTime works on the uptime clock, which matches the
            // SystemClock.uptimeMillis base of targetTime. A time that has already passed is
            // delivered at once.
            handler.sendMessageAtTime(handler.obtainMessage(FRAME_READY, this), targetTime);
        }

        @Override
        public final void n(Drawable placeholder) {
            // Dropping the bitmap makes onFrameReady skip this target.
            bitmap = null;
        }
    }
}
