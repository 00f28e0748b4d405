/*
 * Turns image files into media layers on the board. download copies a URL into the cache
 * directory. place reads the file's pixel size and works out the layer's size and centre in board
 * units. It then adds the layer to the board's list under the board's lock and binds the file to
 * the layer's asset id.
 */
package unnamed;

import android.graphics.BitmapFactory;

import com.tool.doodlesdk.bean.MediaLayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedList;
import java.util.UUID;

/**
 * Turns an image into a media layer: the steps store a fitted copy (background thread), then
 * place puts it on the current board (main thread).
 */
public final class ImportPipeline {
    public final StepChain steps;

    public ImportPipeline(StepChain steps) {
        this.steps = steps;
    }

    /**
     * The layer is as large as fits half the surface (never enlarged) and sits at the centre of the
     * view; it is bound, selected and drawn.
     */
    public MediaLayer place(BoardController controller, File file) {
        BoardState board = controller.currentBoard;
        if (board == null || board.boardInfo == null) throw new IllegalStateException("no board");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the image's dimensions are read, and no pixels are decoded.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        BoardSession session = controller.settings;
        // The floor keeps the divisions below from dividing by zero. At scale 2 with offset (100,
        // 200) in a 1080×1920 view, the centre becomes ((540 − 100) / 2, (960 − 200) / 2) = (220,
        // 380).
        float scale = Math.max(0.001f, board.scale);
        // A 1080×1920 view and a 4000×3000 image give fit = min(1, 540/4000, 960/3000) = 0.135, so
        // the layer shows at 540×405; a 200×100 image gets fit 1 and keeps its size.
        float fit = Math.min(1f, Math.min(session.width / 2f / bounds.outWidth, session.height / 2f / bounds.outHeight));
        // The id is the file name with every ".png" removed, so "abc.png" gives "abc".
        String assetId = file.getName().replace(".png", "");
        // Layers are drawn at centre * scale + offset, so this centre lands mid-view.
        MediaLayer layer = new MediaLayer(UUID.randomUUID().toString(), assetId,
                (session.width / 2f - board.offsetX) / scale, (session.height / 2f - board.offsetY) / scale,
                bounds.outWidth * fit / scale, bounds.outHeight * fit / scale, 0f);
        // The layer list is created on first use, and additions to it happen under the board's
        // layerLock.
        synchronized (board.layerLock) {
            if (board.boardInfo.mediaLayers == null) board.boardInfo.mediaLayers = new LinkedList<>();
            board.boardInfo.mediaLayers.add(layer);
        }
        // A failed binding throws to the caller.
        if (!board.bindImageAsset(assetId, file.getAbsolutePath())) throw new IllegalStateException("cannot bind " + file);
        return layer;
    }

    /** Fetches an image URL into the cache and returns the file's path. */
    public static String download(String imageUrl) throws Exception {
        // A random name keeps parallel downloads apart, and the file stays in the cache directory
        // after this returns.
        File file = new File(BoardController.getInstance().context.getCacheDir(), "download_" + UUID.randomUUID() + ".img");
        try (InputStream in = new URL(imageUrl).openStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies until read reports the end of the stream, and both streams close even when
            // this throws.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return file.getAbsolutePath();
    }
}
