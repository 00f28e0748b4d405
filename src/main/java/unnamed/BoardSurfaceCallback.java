/*
 * Android calls surfaceChanged at least once after surfaceCreated, so registration waits for it.
 * Teardown delivers a synthetic cancel, because no real touch exists.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView;

/**
 * The canvas's watch on its surface: a (re)sized surface reports its touches to the canvas's
 * callback again, and a surface that goes away cancels the gesture the callback was following.
 */
public final class BoardSurfaceCallback implements SurfaceHolder.Callback {
    public final TouchCallback touchCallback;
    public final BoardSurfaceView surfaceView;

    public BoardSurfaceCallback(TouchCallback touchCallback, BoardSurfaceView surfaceView) {
        this.touchCallback = touchCallback;
        this.surfaceView = surfaceView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceView.setActivityCallback(touchCallback);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer cancel at 0,0 with down and event time both now, since there is no real
        // touch to copy from.
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
        touchCallback.onTouchEvent(cancel);
        // The event is recycled after onTouchEvent returns, so the callback must not keep it.
        cancel.recycle();
    }
}
