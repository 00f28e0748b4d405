/*
 * Helpers for Jetpack Compose: chaining PathBuilder commands for vector paths, combining hashes,
 * closing nested composer groups after a composable runs, and naming log levels. The path helpers
 * append to a builder that buildStartPath or a caller has started. Relative commands offset from
 * the current point, while absolute ones set a coordinate outright.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.PathBuilder;

public final class ComposeUtils {
    public static int combineStringHash(String value, int seed, int multiplier) {
        // The seed is added to the string's hash before multiplying. A hash of 2 with seed 1 and
        // multiplier 31 gives 93, and overflow wraps.
        return multiplier * (seed + value.hashCode());
    }

    /**
     * Returns the builder still open after a move, a relative horizontal line and an absolute
     * line, ready for more segments.
     */
    public static PathBuilder buildStartPath(float startX, float startY, float relDx1, float absX2, float absY2) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(startX, startY);
        pathBuilder.horizontalLineToRelative(relDx1);
        pathBuilder.lineTo(absX2, absY2);
        return pathBuilder;
    }

    public static void appendOpenLine(PathBuilder builder, float moveX, float moveY, float lineX, float lineY) {
        // Closing first ends the current subpath, so the line starts a new subpath at (moveX,
        // moveY) and is left unclosed.
        builder.close();
        builder.moveTo(moveX, moveY);
        builder.lineTo(lineX, lineY);
    }

    /**
     * Runs the composable with the value, then ends five replaceable groups and one node in this
     * fixed order. The order must mirror the groups and node opened before the call, or the
     * composer's group nesting goes out of balance. Returns whether composition tracing is active.
     */
    public static boolean invokeAndEndGroups(int value, TwoArgFunction composable, Composer composer) {
        composable.invoke(composer, value);
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        return ComposerKt.isTraceInProgress();
    }

    /**
     * From (0,0) with dx1 2, dy1 3, dx2 1 and targetY 0, the path visits (2,0), (2,3), (3,3) and
     * (3,0).
     */
    public static void appendStepPath(PathBuilder builder, float dx1, float dy1, float dx2, float targetY) {
        builder.horizontalLineToRelative(dx1);
        builder.verticalLineToRelative(dy1);
        builder.horizontalLineToRelative(dx2);
        builder.verticalLineTo(targetY);
    }

    public static void appendLeanPath(PathBuilder builder, float lineDx, float lineDy, float verticalDy, float horizontalDx) {
        builder.lineToRelative(lineDx, lineDy);
        builder.verticalLineToRelative(verticalDy);
        builder.horizontalLineToRelative(horizontalDx);
    }

    public static void appendAnglePath(PathBuilder builder, float lineX, float lineY, float horizontalX, float verticalY) {
        builder.lineTo(lineX, lineY);
        builder.horizontalLineTo(horizontalX);
        builder.verticalLineTo(verticalY);
    }

    /**
     * The last horizontal line goes to an absolute x. The close then draws the final edge back to
     * the subpath start, completing the triangle.
     */
    public static void appendTrianglePath(PathBuilder builder, float firstDx, float lineDx, float lineDy, float horizontalX) {
        builder.horizontalLineToRelative(firstDx);
        builder.lineToRelative(lineDx, lineDy);
        builder.horizontalLineTo(horizontalX);
        builder.close();
    }

    public static void appendHookPath(PathBuilder builder, float lineDx, float lineDy, float verticalDy, float horizontalX) {
        builder.lineToRelative(lineDx, lineDy);
        builder.verticalLineToRelative(verticalDy);
        builder.horizontalLineTo(horizontalX);
    }

    /**
     * Maps 1 to 4 onto DEBUG, INFO, WARNING and ERROR. Any other level, such as 0 or 5, gives the
     * literal text "null" and not a null reference.
     */
    public static String levelName(int level) {
        String name;
        if (level == 1) {
            name = "DEBUG";
        } else if (level == 2) {
            name = "INFO";
        } else if (level == 3) {
            name = "WARNING";
        } else if (level == 4) {
            name = "ERROR";
        } else {
            name = "null";
        }

        return name;
    }
}
