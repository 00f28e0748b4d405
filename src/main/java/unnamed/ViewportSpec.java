/*
 * Holds four pixel sizes, the canvas and the view over it, fixed by the constructor; nothing
 * checks them, so zero or negative values are kept as given.
 */
package unnamed;

/** The board's canvas size and the size of the view showing it, in pixels. */
public final class ViewportSpec {
    public final int canvasWidth;
    public final int canvasHeight;
    public final int viewWidth;
    public final int viewHeight;

    public ViewportSpec(int canvasWidth, int canvasHeight, int viewWidth, int viewHeight) {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }
}
