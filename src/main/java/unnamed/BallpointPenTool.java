/*
 * Combines three roles. Static helpers chain Compose PathBuilder commands to build vector paths. A
 * brush factory turns a touch into a ballpoint-pen stroke shape and wraps it in a draw operation.
 * An RxJava single source succeeds at once with true. The path helpers only append commands to the
 * builder they get, so the order of calls sets the outline. The finishing helpers close the
 * subpath and return the node list built so far.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.PathBuilder;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.tool.doodlesdk.board.operations.DrawOperation;
import com.tool.doodlesdk.board.shapes.BaseShape;
import com.tool.doodlesdk.board.shapes.NoSharpPath;

import java.util.List;

public final class BallpointPenTool implements SingleOnSubscribe<Boolean>, Brush2.ShapeFactory, Brush2.ShapeWrapper {
    public static int combineFloatHash(float value, int seed, int multiplier) {
        // Adds the seed to the float's hash and then multiplies, one step of a combined hash. For
        // example, hash 10, seed 3 and multiplier 31 give 403. Int overflow wraps silently.
        return (Float.hashCode(value) + seed) * multiplier;
    }

    public static SparseArray buildSparseArray(int id, Class type) {
        SparseArray array = new SparseArray();
        array.put(id, type);
        return array;
    }

    public static RelativeLayout createRelativeLayout(Context context, int id) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(id);
        return layout;
    }

    /**
     * Both null checks run before the group starts, so a null argument throws and no restart group
     * is opened on the composer. The name strings only feed the exception message.
     */
    public static Composer startCheckedRestartGroup(Function0 action, String actionName, Function0 content, String contentName, Composer composer, int key) {
        Intrinsics.checkNotNullParameter(action, actionName);
        Intrinsics.checkNotNullParameter(content, contentName);
        return composer.startRestartGroup(key);
    }

    /**
     * Moves to (startX, startY), goes down by dy relative to that point, then runs to absolute x
     * and to absolute y. From (0,0) with dy 4, x 6 and y 10, the path visits (0,4), (6,4) and
     * (6,10). The builder is returned still open so other helpers can extend it.
     */
    public static PathBuilder startVerticalPath(float startX, float startY, float dy, float x, float y) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(startX, startY);
        builder.verticalLineToRelative(dy);
        builder.horizontalLineTo(x);
        builder.verticalLineTo(y);
        return builder;
    }

    public static String joinInts(String prefix, int first, String separator, int second) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).toString();
    }

    /**
     * Ends the subpath with an absolute vertical line and a relative horizontal line. It then
     * closes back to the subpath start and returns every node added to this builder so far.
     */
    public static List finishWithVerticalHorizontal(PathBuilder builder, float y, float dx) {
        builder.verticalLineTo(y);
        builder.horizontalLineToRelative(dx);
        builder.close();
        return builder.getNodes();
    }

    /**
     * A relative vertical line and a relative diagonal line, then close, which draws the last edge
     * back to the subpath start.
     */
    public static List finishWithVerticalLine(PathBuilder builder, float dy, float lineDx, float lineDy) {
        builder.verticalLineToRelative(dy);
        builder.lineToRelative(lineDx, lineDy);
        builder.close();
        return builder.getNodes();
    }

    /**
     * Closing before the move ends the current subpath, so the relative vertical line begins a new
     * subpath at (moveX, moveY).
     */
    public static void closeAndMoveVertical(PathBuilder builder, float y, float moveX, float moveY, float dy) {
        builder.verticalLineTo(y);
        builder.close();
        builder.moveTo(moveX, moveY);
        builder.verticalLineToRelative(dy);
    }

    /**
     * All four steps are relative. From (0,0) with 2, 3, 4, 5, the path visits (0,2), (3,2), (3,6)
     * and (8,6).
     */
    public static void appendVerticalHorizontalSteps(PathBuilder builder, float dy1, float dx1, float dy2, float dx2) {
        builder.verticalLineToRelative(dy1);
        builder.horizontalLineToRelative(dx1);
        builder.verticalLineToRelative(dy2);
        builder.horizontalLineToRelative(dx2);
    }

    public static void appendVerticalHorizontalLineClose(PathBuilder builder, float dy, float dx, float lineX, float lineY) {
        builder.verticalLineToRelative(dy);
        builder.horizontalLineToRelative(dx);
        builder.lineTo(lineX, lineY);
        builder.close();
    }

    public static void moveVerticalHorizontal(PathBuilder builder, float x, float y, float dy, float dx) {
        builder.moveTo(x, y);
        builder.verticalLineToRelative(dy);
        builder.horizontalLineToRelative(dx);
    }

    /**
     * The absolute lines and close finish one subpath. The move leaves the builder at a new start
     * point with no segment drawn yet.
     */
    public static void horizontalVerticalCloseMove(PathBuilder builder, float x, float y, float moveX, float moveY) {
        builder.horizontalLineTo(x);
        builder.verticalLineTo(y);
        builder.close();
        builder.moveTo(moveX, moveY);
    }

    public static void lineHorizontalVertical(PathBuilder builder, float lineDx, float lineDy, float dx, float y) {
        builder.lineToRelative(lineDx, lineDy);
        builder.horizontalLineToRelative(dx);
        builder.verticalLineTo(y);
    }

    @Override
    public BaseShape createShape(final Brush2.TouchInfo touchInfo) {
        // A touch with no state falls back to a fresh ballpoint state, so mode and flags are never
        // read from null.
        ItemState state = touchInfo.state;
        if (state == null) {
            state = new ItemState("pen-ballpoint");
        }
        // The flags argument is raised to at least 1, so a flags value of 0 or below reaches the
        // shape as 1.
        final BaseShape currentShape = new NoSharpPath(touchInfo.seq, touchInfo.x, touchInfo.offsetX, touchInfo.y, touchInfo.offsetY, state.mode, Math.max(state.flags, 1), touchInfo.scale, touchInfo.pointerId);
        // The shape is marked as not an eraser and tagged with the same tool id the fallback state
        // uses.
        currentShape.setEraser(false);
        currentShape.setToolId("pen-ballpoint");
        return currentShape;
    }

    /**
     * Wraps the shape into a draw operation.
     *
     * @param shape current shape.
     */
    @Override
    public DrawOperation createDrawOperation(final BaseShape shape) {
        return new DrawOperation(shape);
    }

    @Override
    public void subscribe(SingleEmitter<Boolean> emitter) {
        try {
            // If delivering the success value throws, the exception is printed and reported
            // through onError instead.
            emitter.onSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }
}
