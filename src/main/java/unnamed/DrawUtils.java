/*
 * Static helpers for drawing code. Most run a short, fixed sequence of calls on a Compose
 * PathBuilder to emit common vector path segments. Each one changes the builder passed in, and the
 * ones that return something give back the builder's whole node list after closing the subpath.
 * The rest remap a float, combine a color into a hash, set a GradientDrawable color and convert dp
 * to pixels, or end a fixed run of Composer groups.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.PathBuilder;

import java.util.List;

public final class DrawUtils {

    /**
     * Moves f from origin f2 to origin f4 with scale f3; for example (5 - 2) * 3 + 1 = 10.
     */
    public static float scaleOffset(float f, float f2, float f3, float f4) {
        return (f - f2) * f3 + f4;
    }

    /**
     * Long.hashCode folds the high and low 32 bits; for example, color 5 hashes to 5, and with
     * hash 2 and multiplier 31 the result is (5 + 2) * 31 = 217.
     */
    public static int hashColorMix(long color, int hash, int multiplier) {
        return (Long.hashCode(color) + hash) * multiplier;
    }

    /**
     * parseColor throws IllegalArgumentException for an unknown color string, and then the
     * drawable keeps its old color. The return value is f dp in pixels, rounded, worked out after
     * the color is set.
     */
    public static int setDrawableColor(String str, GradientDrawable gradientDrawable, Context context, float f) {
        gradientDrawable.setColor(android.graphics.Color.parseColor(str));
        // The cast truncates, so adding 0.5 rounds half up for non-negative values: 10 dp at
        // density 2.625 is 26.25, plus 0.5 is 26.75, which gives 26.
        return (int) (f * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The vertical line goes to absolute y. The returned list holds every node in the builder, not
     * just the two added here.
     */
    public static List closeVerticalLine(PathBuilder pathBuilder, float y) {
        pathBuilder.verticalLineTo(y);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List closeReflectiveCurve(PathBuilder pathBuilder, float x1, float y1, float x2, float y2) {
        pathBuilder.reflectiveCurveToRelative(x1, y1, x2, y2);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * After the relative horizontal segment closes the subpath, moveTo starts a new subpath at
     * (f2, f3), so later segments start from there.
     */
    public static void closeHorizontalMove(PathBuilder pathBuilder, float f, float f2, float f3) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.close();
        pathBuilder.moveTo(f2, f3);
    }

    /**
     * The first two steps are relative to the current point; the last one ends at the absolute y
     * f4.
     */
    public static void verticalRelativeZigzag(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.verticalLineToRelative(f);
        pathBuilder.lineToRelative(f2, f3);
        pathBuilder.verticalLineTo(f4);
    }

    /**
     * Ends groups and nodes in a fixed order (replaceable, node, three replaceable, node, two
     * replaceable). It must match, innermost first, the groups and nodes the caller opened. The
     * result tells the caller whether composition tracing is active.
     */
    public static boolean endGroupsTraced(Composer composer) {
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        return ComposerKt.isTraceInProgress();
    }

    /**
     * Closes the current subpath first, so the move to (f, f2) and the relative vertical line of
     * f3 start a new one.
     */
    public static void closeAndMoveVertical(PathBuilder pathBuilder, float f, float f2, float f3) {
        pathBuilder.close();
        pathBuilder.moveTo(f, f2);
        pathBuilder.verticalLineToRelative(f3);
    }

    /**
     * Only the first horizontal step is absolute; the next three move relative to wherever the
     * previous step ended.
     */
    public static void horizontalVerticalZigzag(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineTo(f);
        pathBuilder.verticalLineToRelative(f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.verticalLineToRelative(f4);
    }

    public static void horizontalRelativeZigzag(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.lineToRelative(f2, f3);
        pathBuilder.horizontalLineToRelative(f4);
    }

    /**
     * The middle lineTo is absolute, and the outer horizontal steps are relative; the subpath is
     * closed at the end.
     */
    public static void closeHorizontalLoop(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.lineTo(f2, f3);
        pathBuilder.horizontalLineToRelative(f4);
        pathBuilder.close();
    }

    public static void moveVerticalHorizontal(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.moveTo(f, f2);
        pathBuilder.verticalLineTo(f3);
        pathBuilder.horizontalLineTo(f4);
    }
}
