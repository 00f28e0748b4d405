/*
 * Handles the drawing board's surface lifecycle. surfaceChanged registers the view with the
 * BoardController singleton, makes sure a current board exists (key "0"), and records the new
 * size. It then rebuilds the back buffers and the background and drawing bitmaps, starts the
 * render thread if none is running, renders, and posts a DoodleEvent. surfaceDestroyed stops and
 * joins the render thread, then frees the drawing bitmap under the shared draw lock and the
 * background after it. surfaceCreated does nothing, so all setup waits for the first size report.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView;

import java.util.Map;

public final class SurfaceCallback implements SurfaceHolder.Callback {

    public final BoardSurfaceView boardView;

    public SurfaceCallback(BoardSurfaceView boardSurfaceView) {
        this.boardView = boardSurfaceView;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        this.boardView.surfaceReady = true;
        BoardController appSettings = BoardController.getInstance();
        appSettings.surfaceView = this.boardView;
        appSettings.flushPendingBoard();
        BoardController instance = BoardController.getInstance();
        // A board is created only when none is current; inside the lock, pending board work is
        // flushed again after creation.
        if (instance.currentBoard == null) {
            synchronized (instance) {
                instance.currentBoard = instance.getOrCreateBoard("0");
                instance.flushPendingBoard();
            }
        }
        // The session gets the new size before the boards are rebuilt, so setBoardState below sees
        // the current dimensions.
        BoardSession session = instance.settings;
        session.width = width;
        session.height = height;
        BoardView boardView2 = instance.surfaceView;
        if (boardView2 != null) {
            ((BoardSurfaceView) boardView2).ready = true;
        }
        // Every non-null board gives up its back buffer under the boards lock; only the current
        // board gets a new one below.
        synchronized (instance.boards) {
            for (Map.Entry<String, BoardState> entry : instance.boards.entrySet()) {
                BoardState state = entry.getValue();
                if (state != null) {
                    state.recycleBackBuffer();
                }
            }
        }
        BoardState boardState = instance.currentBoard;
        if (boardState != null) {
            boardState.setBoardState(instance.settings);
            BoardState currentBoard = instance.currentBoard;
            // The assignment always runs, so the board's surface is updated even when it is null.
            // A back buffer is made only when a surface exists and both dimensions are positive.
            if ((currentBoard.surface = instance.surfaceView) != null && width > 0 && height > 0) {
                Bitmap bitmap = currentBoard.obtainBackBuffer(width, height);
                if (bitmap != null) {
                    ((BoardSurfaceView) instance.surfaceView).setBackgroundBitmap(bitmap);
                }
            }
        }
        this.boardView.boardBounds = new Rect(0, 0, width, height);
        // Erase mode drops the background. Otherwise it is rebuilt only when missing, recycled or
        // the wrong size, filled with the session's backgroundColor. A zero dimension yields null,
        // because Bitmap.createBitmap rejects zero sizes.
        if (BoardSurfaceView.isEraseMode()) {
            this.boardView.recycleBackground();
        } else {
            Bitmap background = this.boardView.backgroundBitmap;
            if (background == null || background.isRecycled() || this.boardView.backgroundBitmap.getWidth() != width || this.boardView.backgroundBitmap.getHeight() != height) {
                int backgroundColor = BoardController.getInstance().settings.backgroundColor;
                int padding = BoardController.getInstance().settings.textureType;
                Bitmap bitmap;
                if (width != 0 && height != 0) {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(backgroundColor);
                } else {
                    bitmap = null;
                }
                this.boardView.backgroundBitmap = bitmap;
            }
        }
        Bitmap boardBitmap = this.boardView.boardBitmap;
        // The drawing bitmap and its canvas are rebuilt under the same conditions as the
        // background, but only for a nonzero size. The render thread starts only while running is
        // false, so repeated size changes do not start a second thread.
        if (width != 0 && height != 0 && (boardBitmap == null || boardBitmap.isRecycled() || this.boardView.boardBitmap.getWidth() != width || this.boardView.boardBitmap.getHeight() != height)) {
            this.boardView.boardBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.boardView.cacheCanvas = new Canvas(this.boardView.boardBitmap);
            BoardSurfaceView boardSurfaceView = this.boardView;
            if (!boardSurfaceView.running) {
                boardSurfaceView.running = true;
                boardSurfaceView.renderThread = boardSurfaceView.new RenderThread();
                boardSurfaceView.renderThread.start();
            }
        }
        this.boardView.render((Rect) null);
        DoodleEvent.post(new DoodleEvent(250));
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        BoardSurfaceView boardSurfaceView = this.boardView;
        boardSurfaceView.surfaceReady = false;
        // running is cleared before the interrupt. The join waits up to one second and then
        // without limit if the thread is still alive. If this thread is interrupted while waiting,
        // its interrupt flag is restored and waiting stops. Clearing renderThread and running lets
        // the next surfaceChanged start a new thread.
        if (boardSurfaceView.renderThread != null) {
            boardSurfaceView.running = false;
            boardSurfaceView.renderThread.interrupt();
            try {
                boardSurfaceView.renderThread.join(1000);
                if (boardSurfaceView.renderThread.isAlive()) {
                    boardSurfaceView.renderThread.join();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            boardSurfaceView.renderThread = null;
        }
        BoardSurfaceView boardSurfaceView2 = this.boardView;
        // The canvas is cleared before its bitmap is recycled, and both happen under drawLock, so
        // code holding that lock sees neither a half-freed bitmap nor a canvas bound to a recycled
        // one.
        synchronized (BoardSurfaceView.drawLock) {
            Bitmap bitmap = boardSurfaceView2.boardBitmap;
            if (!(bitmap == null || bitmap.isRecycled())) {
                boardSurfaceView2.cacheCanvas = null;
                boardSurfaceView2.boardBitmap.recycle();
                boardSurfaceView2.boardBitmap = null;
            }
        }
        this.boardView.recycleBackground();
    }
}
