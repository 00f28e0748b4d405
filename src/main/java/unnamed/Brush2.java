/*
 * Built once from a mutable BrushBuilder into final fields. At stroke start the shape factory
 * turns a TouchInfo into a shape, and the shape wrapper turns that shape into a board operation.
 */
package unnamed;

import com.tool.doodlesdk.board.operations.BaseOperation;
import com.tool.doodlesdk.board.shapes.BaseShape;

/**
 * One brush: its id, its data type code (order: 0 hand-written line, 10 eraser path), whether it
 * erases, its style, and the factories for its shapes and operations. A brush without a shape
 * factory leaves the stroke kind to the session's tool type.
 */
public final class Brush2 {
    public final String id;
    public final int order;
    public final boolean eraser;
    public final Object penStyle;
    public final ShapeFactory shapeFactory;
    public final ShapeWrapper shapeWrapper;

    /**
     * Reassigning builder fields later does not change this brush; penStyle and the factories are
     * shared references.
     */
    public Brush2(BrushBuilder builder) {
        id = builder.id;
        order = builder.order;
        eraser = builder.eraser;
        penStyle = builder.penStyle;
        shapeFactory = builder.shapeFactory;
        shapeWrapper = builder.shapeWrapper;
    }

    /**
     * Only id is required; order defaults to 0, eraser to false, and the style and factories to
     * null.
     */
    public static final class BrushBuilder {
        public final String id;
        public int order;
        public boolean eraser;
        public Object penStyle;
        public ShapeFactory shapeFactory;
        public ShapeWrapper shapeWrapper;

        public BrushBuilder(String id) {
            this.id = id;
        }
    }

    public interface ShapeFactory {
        BaseShape createShape(TouchInfo touchInfo);
    }

    public interface ShapeWrapper {
        BaseOperation createDrawOperation(BaseShape shape);
    }

    /** Where a stroke starts: its sequence, the touch, the viewport and the tool's settings. */
    public static final class TouchInfo {
        public final long seq;
        public final float x;
        public final float y;
        /**
         * The viewport at touch-down, as the board view's offset and scale; pointerId names the
         * finger when several are on screen.
         */
        public final float offsetX;
        public final float offsetY;
        public final float scale;
        public final int pointerId;
        public final ItemState state;

        public TouchInfo(long seq, float x, float y, float offsetX, float offsetY, float scale, int pointerId, ItemState state) {
            this.seq = seq;
            this.x = x;
            this.y = y;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.scale = scale;
            this.pointerId = pointerId;
            this.state = state;
        }
    }
}
