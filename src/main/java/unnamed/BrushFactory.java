/*
 * Assembles the ballpoint Brush2 from a builder with order 0 and a default PenStyle.
 */
package unnamed;

/** Builds the ballpoint brush, whose strokes are plain NoSharpPaths tagged "pen-ballpoint". */
public final class BrushFactory {
    public static Brush2 createBallpoint() {
        Brush2.BrushBuilder b = new Brush2.BrushBuilder("pen-ballpoint");
        // One BallpointPenTool serves as both the shape factory and the shape wrapper.
        BallpointPenTool tool = new BallpointPenTool();
        b.order = 0;
        b.penStyle = new PenStyle();
        b.shapeFactory = tool;
        b.shapeWrapper = tool;
        return new Brush2(b);
    }
}
