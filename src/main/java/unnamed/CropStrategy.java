package unnamed;

import android.graphics.Rect;

/** Turns the board's content bounds into the area a render covers. */
public interface CropStrategy {
    RenderPlan createPlan(Rect content, BitmapRequest request, ViewportSpec viewport);
}
