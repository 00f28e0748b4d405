/*
 * Copies the session's width and height at the moment current is called; later resizes do not
 * change an existing CanvasInfo.
 */
package unnamed;

/** The drawing surface's size, as the board session knows it (0 before the surface is laid out). */
public final class CanvasInfo {
    public final int width;
    public final int height;

    public CanvasInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static CanvasInfo current() {
        BoardSession session = BoardSession.getInstance();
        return new CanvasInfo(session.width, session.height);
    }
}
