package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

/** Where a smart crop puts the content on the bitmap, and the matrix that does it. */
public final class SmartCropResult {
    public final Rect contentRect = new Rect();
    public final Rect destRect = new Rect();
    public final Matrix matrix = new Matrix();
    public float scale = 1f;
    public float offsetX;
    public float offsetY;
}
