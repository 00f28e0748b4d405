/*
 * Computes one uniform scale at construction, so the plan's bounds fit inside the viewport without
 * distortion.
 */
package unnamed;

/**
 * A render's plan on its bitmap: the board area of the plan is fitted into the bitmap
 * (viewport), and the canvas size is the bitmap size in board units.
 */
public final class RenderContext {
    public final RenderPlan plan;
    public final BitmapRequest request;
    public final int viewportWidth;
    public final int viewportHeight;
    /** Set by a smart crop only; the content strategy leaves it null. */
    public final SmartCropResult smartCrop = null;
    private final float scale;

    public RenderContext(RenderPlan plan, BitmapRequest request, int viewportWidth, int viewportHeight) {
        this.plan = plan;
        this.request = request;
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        // Example: bounds of 2000 by 1000 in a 1000 by 1000 viewport give min(0.5, 1.0) = 0.5, so
        // the canvas is 2000 by 2000 board units. A zero-size side counts as 1, so the division
        // never divides by zero.
        this.scale = Math.min((float) viewportWidth / Math.max(1, plan.getBounds().width()),
                (float) viewportHeight / Math.max(1, plan.getBounds().height()));
    }

    public float getCanvasWidth() {
        return viewportWidth / scale;
    }

    public float getCanvasHeight() {
        return viewportHeight / scale;
    }
}
