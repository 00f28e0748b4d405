/*
 * Example: 4096 by 3072 gives a factor of 0.5 and a result of 2048 by 1536. A bitmap already
 * within the limit is returned unchanged, as the same object.
 */
package unnamed;

import android.graphics.Bitmap;

/** Scales a bitmap down so its longer side is at most 2048, keeping its aspect. */
public final class ResizeStep implements PipelineStep {
    @Override
    public Object apply(Object input) {
        Bitmap bitmap = (Bitmap) input;
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide <= 2048) return bitmap;
        float f = 2048f / longSide;
        // max(1, ...) keeps a very thin side from rounding to 0.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * f)), Math.max(1, Math.round(bitmap.getHeight() * f)), true);
    }
}
