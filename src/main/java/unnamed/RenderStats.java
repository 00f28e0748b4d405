/*
 * Process-wide static figures that the renderer updates after each frame; every field is volatile
 * or atomic, so other threads see the latest writes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Figures of the last frame the board drew (area, viewport, time, memory), and the handler that
 * render errors are reported to.
 */
public final class RenderStats {
    public interface ExceptionHandler {
        void onException(Throwable error);
    }

    public static volatile ExceptionHandler handler;
    public static final AtomicInteger exceptionCount = new AtomicInteger();
    public static volatile boolean installed;
    public static final AtomicInteger frames = new AtomicInteger();
    public static volatile Rect lastRect;
    public static volatile RectF lastViewport;
    public static volatile long lastDurationNanos;
    public static volatile long lastBitmapBytes;

    public static long bitmapBytes(Bitmap bitmap) {
        // A missing or recycled bitmap counts as 0 bytes instead of being queried.
        return bitmap == null || bitmap.isRecycled() ? 0L : bitmap.getAllocationByteCount();
    }

    public static void record(Rect rect, RectF viewport, long durationNanos, float scale, float offsetX, float offsetY, long bytes) {
        // Each field is written separately, so a reader on another thread may see one frame's rect
        // together with the next frame's duration.
        frames.incrementAndGet();
        lastRect = rect;
        lastViewport = viewport;
        lastDurationNanos = durationNanos;
        lastBitmapBytes = bytes;
    }
}
