/*
 * The fields are final but the Rects are not; empty() builds new zero-size Rects on each call, so
 * empty plans never share them.
 */
package unnamed;

import android.graphics.Rect;

/** The board area a render covers (bounds) and the content it is placed by. */
public final class RenderPlan {
    public final Rect contentBounds;
    private final Rect bounds;

    public RenderPlan(Rect bounds, Rect contentBounds) {
        this.bounds = bounds;
        this.contentBounds = contentBounds;
    }

    public Rect getBounds() {
        return bounds;
    }

    public static RenderPlan empty() {
        return new RenderPlan(new Rect(), new Rect());
    }
}
