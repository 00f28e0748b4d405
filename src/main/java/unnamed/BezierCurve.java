/*
 * Holds four mutable points that are reused across samples rather than reallocated.
 */
package unnamed;

import com.tool.doodlesdk.board.shapes.Point;

/**
 * The quadratic curve a SharpPath samples: begin, control and end points (x, y and width), plus
 * the newest sample, which becomes the next control point.
 */
public final class BezierCurve {
    public final Point begin = new Point();
    public final Point control = new Point();
    public final Point end = new Point();
    public final Point next = new Point();

    /**
     * Midpoint of two coordinates or widths, e.g. mid(2, 6) = 4.
     */
    public static float mid(float a, float b) {
        return (a + b) / 2f;
    }
}
