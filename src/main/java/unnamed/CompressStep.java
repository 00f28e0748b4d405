/*
 * Runs as one PipelineStep: the input must be a Bitmap, the output is the written File, and the
 * bitmap is consumed either way.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

/** Writes the bitmap as PNG into filesDir/cctool/doodleAssets/&lt;asset id&gt;.png and returns the file. */
public final class CompressStep implements PipelineStep {
    @Override
    public Object apply(Object input) throws Exception {
        Bitmap bitmap = (Bitmap) input;
        File dir = new File(BoardController.getInstance().context.getFilesDir(), "cctool/doodleAssets");
        dir.mkdirs();
        // The name is a random UUID without dashes, 32 hex characters.
        File file = new File(dir, UUID.randomUUID().toString().replace("-", "") + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // The bitmap is recycled even when writing fails, so the caller must not draw it
            // afterwards.
            bitmap.recycle();
        }
        return file;
    }
}
