/*
 * Builds the first shape of a stroke from the touch's tool item, passing on the touch's sequence,
 * position, offsets, scale and pointer.
 */
package unnamed;

import com.tool.doodlesdk.board.shapes.BaseShape;
import com.tool.doodlesdk.board.shapes.EraserPath;
import com.tool.doodlesdk.board.shapes.NoSharpPath;
import com.tool.doodlesdk.board.shapes.SharpPath;

/**
 * Starts a stroke from its tool item: the eraser item gives an EraserPath as wide as its size
 * (priority); a pen gives a SharpPath when pressure is on with index 2, else a NoSharpPath, in the
 * item's colour (mode) and size (flags, at least 1).
 */
public final class PenStyle implements Brush2.ShapeFactory {
    @Override
    public BaseShape createShape(Brush2.TouchInfo t) {
        // A touch without an item is treated as a plain pen item, so it never takes the eraser
        // branch.
        ItemState state = t.state != null ? t.state : new ItemState("pen-path");
        if ("eraser-path".equals(state.name)) {
            // A priority of 0 or less falls back to the board's eraser size setting.
            int size = state.priority > 0 ? state.priority : BoardController.getInstance().settings.eraserSize;
            return new EraserPath(t.seq, t.x, t.offsetX, t.y, t.offsetY, size, t.scale, t.pointerId);
        }
        // flags of 0 or less still give a stroke width of 1.
        int size = Math.max(state.flags, 1);
        if (state.enabled && state.index == 2) {
            return new SharpPath(t.seq, t.x, t.offsetX, t.y, t.offsetY, state.mode, size, t.scale, t.pointerId);
        }
        return new NoSharpPath(t.seq, t.x, t.offsetX, t.y, t.offsetY, state.mode, size, t.scale, t.pointerId);
    }
}
