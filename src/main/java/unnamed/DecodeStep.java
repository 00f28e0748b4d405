/*
 * Reads only the image's size first, picks a power-of-two sample size from it, then decodes once;
 * an unreadable size or a null decode becomes an IOException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/** Image path to bitmap, sampled down by powers of two until both sides fit 2048. */
public final class DecodeStep implements PipelineStep {
    @Override
    public Object apply(Object input) throws IOException {
        String path = (String) input;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("not an image: " + path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Integer division per side: 5000x3000 gives 5000 at 1 and 2500 at 2, both over 2048, then
        // 1250x750 at 4, so the sample size is 4.
        while (bounds.outWidth / options.inSampleSize > 2048 || bounds.outHeight / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) throw new IOException("cannot decode " + path);
        return bitmap;
    }
}
