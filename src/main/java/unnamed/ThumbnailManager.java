/*
 * Renders a board's media layers and draw operations onto a bitmap sized from the shared surface
 * size divided by a factor, and can save that bitmap as a PNG in the app cache. The public
 * generate methods differ only in which board they draw, the divisor, and the folder and file name
 * they write to. write always recycles the bitmap it is given, so a bitmap from render can't be
 * drawn again after it has been written.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tool.doodlesdk.board.operations.BaseOperation;
import com.tool.doodlesdk.board.operations.DrawOperation;
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Pictures of boards as they stand in their viewport: a quarter-size thumbnail, or the full
 * surface size for export, written as PNG under cacheDir/cctool.
 */
public final class ThumbnailManager {
    private static ThumbnailManager instance;
    public final Context context;

    private ThumbnailManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The singleton is created lazily under the class lock and keeps only the application context,
     * so passing an Activity here does not hold on to it.
     */
    public static synchronized ThumbnailManager getInstance(Context context) {
        if (instance == null) instance = new ThumbnailManager(context);
        return instance;
    }

    /**
     * Returns the quarter-size bitmap itself without saving it; the caller owns the result and
     * must handle null.
     */
    public Bitmap generateBothThumbnails(BoardState state) {
        return render(state, 4);
    }

    /**
     * A board id that is not in boards gives null from the map, so render returns null and this
     * method does too. Otherwise the file is cctool/thumbnails/<boardId>.png, written over on
     * every call.
     */
    public String generateBoardThumbnail(String boardId) {
        return write(render(BoardController.getInstance().boards.get(boardId), 4), "thumbnails", boardId);
    }

    /**
     * Always writes the same file, export.png, so each call replaces the previous export
     * thumbnail.
     */
    public String generateExportThumbnailCached() {
        return write(render(BoardController.getInstance().currentBoard, 4), "thumbnails", "export");
    }

    /**
     * Divisor 1 renders at the full surface size into cctool/export/<boardId>.png.
     */
    public String generateExportImage(BoardState state) {
        return write(render(state, 1), "export", state.boardId);
    }

    /** Null when there is no board or no surface size yet. */
    public Bitmap render(BoardState state, int divisor) {
        BoardSession session = BoardController.getInstance().settings;
        // Width and height come from the shared session, not from the board, so every board is
        // rendered at the current surface size.
        if (state == null || session.width <= 0 || session.height <= 0) return null;
        // Integer division gives 0 when a side is smaller than the divisor, and createBitmap
        // rejects a zero size; max(1) prevents that. For example, 1080x2340 with divisor 4 gives a
        // 270x585 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, session.width / divisor), Math.max(1, session.height / divisor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/divisor lets the drawing calls below work in full surface
        // coordinates while landing in the smaller bitmap.
        canvas.scale(1f / divisor, 1f / divisor);
        // The board's own background color is used when the board has boardInfo; only a board
        // without it falls back to the session color.
        canvas.drawColor(state.boardInfo != null ? state.boardInfo.backgroundColor : session.backgroundColor);
        // Media layers are drawn before the operations, so strokes end up on top of them.
        BoardSurfaceView.drawMediaLayers(canvas, state.getMediaLayers(), state.scale, state.offsetX, state.offsetY);
        // The cast assumes every item that snapshotOperations returns is a BaseOperation. Only
        // DrawOperation entries with a drawable shape are painted, each shifted and scaled by the
        // board's viewport.
        for (Object item : state.snapshotOperations()) {
            BaseOperation op = (BaseOperation) item;
            if (op instanceof DrawOperation && op.getShape() != null && op.getShape().isDrawable()) {
                op.getShape().onDrawWithOffset(canvas, state.offsetX, state.offsetY, state.scale);
            }
        }
        return bitmap;
    }

    /**
     * Returns the PNG's absolute path. It returns null for a null bitmap or for any exception
     * while writing. The result of mkdirs is not checked, so a folder that could not be created
     * shows up as the stream's exception.
     */
    public String write(Bitmap bitmap, String folder, String name) {
        if (bitmap == null) return null;
        File dir = new File(context.getCacheDir(), "cctool/" + folder);
        File file = new File(dir, name + ".png");
        try {
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The quality argument has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            // Runs after success and failure alike, so the bitmap is recycled once the write has
            // been attempted.
            bitmap.recycle();
        }
    }
}
